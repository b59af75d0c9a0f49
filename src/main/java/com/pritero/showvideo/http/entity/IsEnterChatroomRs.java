/*
 * Wraps the room-entry check response, a result code, a message and an IsEnterChatroomEntity under
 * key, with the nested entity and its banner list parcelled inside this one.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入房间检查
 */
public class IsEnterChatroomRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public IsEnterChatroomEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// The nested entity is written together with its class name, so the reader needs a class
		// loader that can find IsEnterChatroomEntity.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<IsEnterChatroomRs> CREATOR = new Parcelable.Creator<IsEnterChatroomRs>() {

		@Override
		public IsEnterChatroomRs createFromParcel(Parcel source) {
			IsEnterChatroomRs entity = new IsEnterChatroomRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// A null key comes back as null.
			entity.key = source.readParcelable(IsEnterChatroomEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public IsEnterChatroomRs[] newArray(int size) {
			return new IsEnterChatroomRs[size];
		}
	};
}
