package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取用户信息
 * 
 */
public class GetUserInfoRs implements Parcelable {

	/*
	 * 错误代码
	 */
	public String result;
	/*
	 * 提示信息
	 */
	public String msg;
	/*
	 * 标识
	 */
	public ArrayList<UserInfoRsEntity> list;

	public static final Parcelable.Creator<GetUserInfoRs> CREATOR = new Creator<GetUserInfoRs>() {

		@Override
		public GetUserInfoRs[] newArray(int size) {
			return new GetUserInfoRs[size];
		}

		// Reads result, msg, list, in the order writeToParcel writes them. Keep both methods in step
		// when adding a field.
		@Override
		public GetUserInfoRs createFromParcel(Parcel source) {
			GetUserInfoRs getRoomlListByTypeRs = new GetUserInfoRs();
			getRoomlListByTypeRs.result = source.readString();
			getRoomlListByTypeRs.msg = source.readString();
			getRoomlListByTypeRs.list = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
			return getRoomlListByTypeRs;
		}
	};

	/**
	 * 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeList(list);
	}
}
