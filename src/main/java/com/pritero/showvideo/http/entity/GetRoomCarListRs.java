package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取麦上人员坐骑列表
 * 
 */
public class GetRoomCarListRs implements Parcelable {

	/*
	 * 错误代码
	 */
	public String result;
	/*
	 * 提示信息
	 */
	public String msg;

	public ArrayList<GetRoomCarListRsEntity> list;

	public static final Parcelable.Creator<GetRoomCarListRs> CREATOR = new Creator<GetRoomCarListRs>() {

		@Override
		public GetRoomCarListRs[] newArray(int size) {
			return new GetRoomCarListRs[size];
		}

		// Reads result, msg, list, the order writeToParcel writes them. Any field added to one side
		// must be added at the same place on the other.
		@Override
		public GetRoomCarListRs createFromParcel(Parcel source) {
			GetRoomCarListRs getroomCarlistRs = new GetRoomCarListRs();
			getroomCarlistRs.result = source.readString();
			getroomCarlistRs.msg = source.readString();
			getroomCarlistRs.list = source.readArrayList(GetRoomCarListRsEntity.class.getClassLoader());
			return getroomCarlistRs;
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
		dest.writeList(list);
	}
}
