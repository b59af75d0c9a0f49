/*
 * Holds one entry of the user's guard list: the guard type, the streamer's nickname and avatar
 * URL, the expiry time and the room id, all as strings. The class copies the entry to and from a
 * Parcel so it can be passed between components.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的守护
 */
public class PrivilegeGuardListEntity implements Parcelable {

	/**
	 * 守护类型 铜/银/金
	 */
	public String gType;
	/**
	 * 守护的主播昵称
	 */
	public String gRName;
	/**
	 * 守护的主播头像
	 */
	public String gRIUrl;
	/**
	 * 到期时间
	 */
	public String gEDate;
	/**
	 * 守护的房间号
	 */
	public String gRoomid;

	/**
	 * Returns 0 because the object holds no file descriptors.
	 */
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
		// writeString and readString keep a null field as null after the round trip.
		dest.writeString(gType);
		dest.writeString(gRName);
		dest.writeString(gRIUrl);
		dest.writeString(gEDate);
		dest.writeString(gRoomid);
	}

	/**
	 * Parcel readers such as createTypedArrayList use this CREATOR to rebuild entries, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<PrivilegeGuardListEntity> CREATOR = new Parcelable.Creator<PrivilegeGuardListEntity>() {

		@Override
		public PrivilegeGuardListEntity createFromParcel(Parcel source) {
			PrivilegeGuardListEntity entity = new PrivilegeGuardListEntity();
			entity.gType = source.readString();
			entity.gRName = source.readString();
			entity.gRIUrl = source.readString();
			entity.gEDate = source.readString();
			entity.gRoomid = source.readString();
			return entity;
		}

		@Override
		public PrivilegeGuardListEntity[] newArray(int size) {
			return new PrivilegeGuardListEntity[size];
		}
	};
}
