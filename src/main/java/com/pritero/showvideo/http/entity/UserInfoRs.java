/*
 * User-list reply holding a result code, a message and a list of UserInfoRsEntity, parcelled as
 * two strings followed by a typed list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 用户列表
 */
public class UserInfoRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<UserInfoRsEntity> list;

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
		// writeTypedList writes the element count first and also handles a null list, so a null
		// list reads back as null rather than empty.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<UserInfoRs> CREATOR = new Parcelable.Creator<UserInfoRs>() {

		@Override
		public UserInfoRs createFromParcel(Parcel source) {
			UserInfoRs entity = new UserInfoRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Each element is rebuilt through UserInfoRsEntity.CREATOR, so the inner list of every
			// element comes back empty.
			entity.list = source.createTypedArrayList(UserInfoRsEntity.CREATOR);
			return entity;
		}

		@Override
		public UserInfoRs[] newArray(int size) {
			return new UserInfoRs[size];
		}
	};
}
