/*
 * Wraps the open-guardian response, a result code, a message and an OpenGuardianRsEntity under
 * key, and parcels the nested entity inside.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开通守护
 */
public class OpenGuardianRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public OpenGuardianRsEntity key;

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
		// The nested entity follows the two strings in the parcel, so readParcelable in
		// createFromParcel must run after both readString calls.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<OpenGuardianRs> CREATOR = new Parcelable.Creator<OpenGuardianRs>() {

		@Override
		public OpenGuardianRs createFromParcel(Parcel source) {
			OpenGuardianRs entity = new OpenGuardianRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The result is null when key was null at write time.
			entity.key = source.readParcelable(OpenGuardianRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public OpenGuardianRs[] newArray(int size) {
			return new OpenGuardianRs[size];
		}
	};
}
