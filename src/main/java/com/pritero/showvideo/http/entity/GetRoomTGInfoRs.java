/*
 * Response holder for promotion info, with result, msg and a single GetRoomTGInfoRsEntity in key,
 * carried through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取推广信息
 * 
 */
public class GetRoomTGInfoRs implements Parcelable {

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
	public GetRoomTGInfoRsEntity key;

	public static final Parcelable.Creator<GetRoomTGInfoRs> CREATOR = new Creator<GetRoomTGInfoRs>() {

		@Override
		public GetRoomTGInfoRs[] newArray(int size) {
			return new GetRoomTGInfoRs[size];
		}
		// Reads result, msg then key, the order writeToParcel uses.
		@Override
		public GetRoomTGInfoRs createFromParcel(Parcel source) {
			GetRoomTGInfoRs getRoomTGInfoRs = new GetRoomTGInfoRs();
			getRoomTGInfoRs.result = source.readString();
			getRoomTGInfoRs.msg = source.readString();
			getRoomTGInfoRs.key = (GetRoomTGInfoRsEntity) source.readValue(GetRoomTGInfoRsEntity.class.getClassLoader());
			return getRoomTGInfoRs;

		}
	};

	/**
	 * writeValue records the entity's type before its contents, which readValue uses with the
	 * entity's class loader. A null key is written as a null value, reads back as null, and the
	 * cast then yields null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeValue(key);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
