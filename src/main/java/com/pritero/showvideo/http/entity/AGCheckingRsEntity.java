/*
 * Carries the single examinecount value of a review reply as text, with no numeric parsing, and
 * copies it into and out of a Parcel so that AGCheckingRs can nest it.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审核公会成员返回的key
 */
public class AGCheckingRsEntity implements Parcelable {

	/**
	 * 剩余待审核人数
	 */
	public String examinecount;

	@Override
	public int describeContents() {
		// The value is zero because the object holds only strings and no file descriptors.
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(examinecount);
	}

	public static final Parcelable.Creator<AGCheckingRsEntity> CREATOR = new Parcelable.Creator<AGCheckingRsEntity>() {

		@Override
		public AGCheckingRsEntity createFromParcel(Parcel source) {
			AGCheckingRsEntity entity = new AGCheckingRsEntity();
			// A null written by writeToParcel comes back as null here.
			entity.examinecount = source.readString();
			return entity;
		}

		@Override
		public AGCheckingRsEntity[] newArray(int size) {
			return new AGCheckingRsEntity[size];
		}
	};
}
