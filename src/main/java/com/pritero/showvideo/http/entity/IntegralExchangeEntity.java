/*
 * Carries the key part of a points-exchange response, a confirmation flag with its dialog text,
 * the exchanged item id and count, and the updated points and gold balances, and parcels the six
 * strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换返回的key
 */
public class IntegralExchangeEntity implements Parcelable {

	/**
	 * 2：需要确认（dcontent），再以2/1重新请求
	 */
	public String isconfirm;
	public String dcontent;
	public String propid;
	public String count;
	/**
	 * Both balances are the values after the exchange, kept as strings as received.
	 */
	public String myIntegral;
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
		dest.writeString(isconfirm);
		dest.writeString(dcontent);
		dest.writeString(propid);
		dest.writeString(count);
		dest.writeString(myIntegral);
		dest.writeString(myGold);
	}

	public static final Parcelable.Creator<IntegralExchangeEntity> CREATOR = new Parcelable.Creator<IntegralExchangeEntity>() {

		@Override
		public IntegralExchangeEntity createFromParcel(Parcel source) {
			// Rebuilds the six fields in write order; all are strings, so the parcel cannot detect
			// a mismatch.
			IntegralExchangeEntity entity = new IntegralExchangeEntity();
			entity.isconfirm = source.readString();
			entity.dcontent = source.readString();
			entity.propid = source.readString();
			entity.count = source.readString();
			entity.myIntegral = source.readString();
			entity.myGold = source.readString();
			return entity;
		}

		@Override
		public IntegralExchangeEntity[] newArray(int size) {
			return new IntegralExchangeEntity[size];
		}
	};
}
