/*
 * Holds the reply to an unfollow request, made Parcelable so it can pass between Android
 * components. The reply carries a result string, a message string and a nested FriendAttendEntity.
 * writeToParcel and CREATOR must handle the three fields in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 取消关注
 */
public class CancelFriendRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * A nested entity written with writeParcelable, so a null value is written as null and read
	 * back as null.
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
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<CancelFriendRs> CREATOR = new Parcelable.Creator<CancelFriendRs>() {

		@Override
		public CancelFriendRs createFromParcel(Parcel source) {
			CancelFriendRs entity = new CancelFriendRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The FriendAttendEntity class loader lets the nested type be found when the parcel is
			// read in another component.
			entity.key = source.readParcelable(FriendAttendEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public CancelFriendRs[] newArray(int size) {
			return new CancelFriendRs[size];
		}
	};
}
