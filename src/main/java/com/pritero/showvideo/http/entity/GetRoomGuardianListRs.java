/*
 * Response holder for the guardian list, with result, msg and an ArrayList of
 * GetRoomGuardianListRsEntity, moved across a Parcel. writeList writes each entry with its class
 * and its own writeToParcel. readArrayList reads the list back using the entity's class loader so
 * the entries can be rebuilt.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取守护列表
 * 
 */
public class GetRoomGuardianListRs implements Parcelable {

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
	public ArrayList<GetRoomGuardianListRsEntity> list;

	public static final Parcelable.Creator<GetRoomGuardianListRs> CREATOR = new Creator<GetRoomGuardianListRs>() {

		@Override
		public GetRoomGuardianListRs[] newArray(int size) {
			return new GetRoomGuardianListRs[size];
		}
		// Reads result, msg then list, in the same order that writeToParcel writes them.
		@Override
		public GetRoomGuardianListRs createFromParcel(Parcel source) {
			GetRoomGuardianListRs getRoomGuardianListRs = new GetRoomGuardianListRs();

			getRoomGuardianListRs.result = source.readString();
			getRoomGuardianListRs.msg = source.readString();
			getRoomGuardianListRs.list = source.readArrayList(GetRoomGuardianListRsEntity.class.getClassLoader());
			return getRoomGuardianListRs;
		}
	};

	/**
	 * A null list is written as a null marker and reads back as null, not as an empty list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeList(list);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
