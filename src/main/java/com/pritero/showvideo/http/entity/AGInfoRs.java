/*
 * Holds the guild information reply (result, msg and an AGInfoRsEntity carrying the details) and
 * passes it between Android components as a Parcelable. The nested entity is written with
 * writeParcelable, so its class name travels with it and is resolved again when read.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会信息
 */
public class AGInfoRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * A missing value stays null in both directions through the parcel.
	 */
	public AGInfoRsEntity key;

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

	public static final Parcelable.Creator<AGInfoRs> CREATOR = new Parcelable.Creator<AGInfoRs>() {

		@Override
		public AGInfoRs createFromParcel(Parcel source) {
			AGInfoRs entity = new AGInfoRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// AGInfoRsEntity's class loader is needed to resolve the class name stored by
			// writeParcelable.
			entity.key = source.readParcelable(AGInfoRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGInfoRs[] newArray(int size) {
			return new AGInfoRs[size];
		}
	};
}
