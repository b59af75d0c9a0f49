package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * ClassName: FindFriendInfoRs <br/>
 * Function: 查找好友房间信息. <br/>
 * @param result
 * 0000：成功
 * 9998：没有网络
 * 9999：未知错误
 * 1002：无此用户
 * 1003：登录信息已过期, 请重新登录 
 * @param keyword 关键字
 * @param list 查找结果
 */
public class FindFriendInfoRs implements Parcelable{
	public String result;
	public String msg;
	public String keyword;
	public ArrayList<FindFriendInfoRsEntity> list;


	public static final Creator<FindFriendInfoRs> CREATOR = new Creator<FindFriendInfoRs>() {

		@Override
		public FindFriendInfoRs[] newArray(int size) {
			return new FindFriendInfoRs[size];
		}

		@Override
		public FindFriendInfoRs createFromParcel(Parcel source) {
			// Reads mirror writeToParcel: result, msg, keyword, list.
			FindFriendInfoRs p = new FindFriendInfoRs();
			p.result = source.readString();
			p.msg=source.readString();
			p.keyword=source.readString();
			p.list=source.readArrayList(FindFriendInfoRsEntity.class.getClassLoader());
			return p;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(keyword);
		dest.writeList(list);
	}


}
