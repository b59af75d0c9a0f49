/*
 * Holds the balance returned after a broadcast charge as one string and parcels only that value.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送广播返回的key
 */
public class ValidateSendBroadcastRsEntity implements Parcelable {

	/**
	 * 扣费后的余额
	 */
	public String myGold;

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
		// myGold stays text, so anyone showing or comparing it must parse it first; a null written
		// here reads back as null.
		dest.writeString(myGold);
	}

	/**
	 * readParcelable in ValidateSendBroadcastRs finds this public static CREATOR to rebuild the
	 * entity.
	 */
	public static final Parcelable.Creator<ValidateSendBroadcastRsEntity> CREATOR = new Parcelable.Creator<ValidateSendBroadcastRsEntity>() {

		@Override
		public ValidateSendBroadcastRsEntity createFromParcel(Parcel source) {
			ValidateSendBroadcastRsEntity entity = new ValidateSendBroadcastRsEntity();
			entity.myGold = source.readString();
			return entity;
		}

		@Override
		public ValidateSendBroadcastRsEntity[] newArray(int size) {
			return new ValidateSendBroadcastRsEntity[size];
		}
	};
}
