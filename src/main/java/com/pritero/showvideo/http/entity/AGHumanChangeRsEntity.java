/*
 * Wraps the one type string returned by a staff change and copies it into and out of a Parcel so
 * that AGHumanChangeRs can nest it.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会人事变动返回的key
 */
public class AGHumanChangeRsEntity implements Parcelable {

	/**
	 * The value is kept as received; nothing here checks it.
	 */
	public String type;

	@Override
	public int describeContents() {
		// Zero, because the contents include no file descriptors.
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
	}

	public static final Parcelable.Creator<AGHumanChangeRsEntity> CREATOR = new Parcelable.Creator<AGHumanChangeRsEntity>() {

		@Override
		public AGHumanChangeRsEntity createFromParcel(Parcel source) {
			AGHumanChangeRsEntity entity = new AGHumanChangeRsEntity();
			// The parcel holds a single string, so one read restores the whole object, and null
			// stays null.
			entity.type = source.readString();
			return entity;
		}

		@Override
		public AGHumanChangeRsEntity[] newArray(int size) {
			return new AGHumanChangeRsEntity[size];
		}
	};
}
