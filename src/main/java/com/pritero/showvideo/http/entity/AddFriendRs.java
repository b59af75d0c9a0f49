/*
 * Holds the follow reply (result, msg and a nested FriendAttendEntity) and parcels it so that it
 * can pass between Android components. The nested object is written together with its class name
 * through writeParcelable, and it is rebuilt using FriendAttendEntity's class loader.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注
 */
public class AddFriendRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * This may be null; the null is kept on both the write side and the read side.
	 */
	public FriendAttendEntity key;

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
		// flags are passed through unchanged to the nested object's own write.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<AddFriendRs> CREATOR = new Parcelable.Creator<AddFriendRs>() {

		@Override
		public AddFriendRs createFromParcel(Parcel source) {
			AddFriendRs entity = new AddFriendRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The loader resolves the class name stored by writeParcelable back to
			// FriendAttendEntity.
			entity.key = source.readParcelable(FriendAttendEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AddFriendRs[] newArray(int size) {
			return new AddFriendRs[size];
		}
	};
}
