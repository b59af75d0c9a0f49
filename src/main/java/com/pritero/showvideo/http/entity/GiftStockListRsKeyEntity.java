/*
 * Holds the account balances returned with the gift stock list, gold and points, and parcels them.
 * Both values are strings, so reading them back in a different order from the writes would
 * silently swap gold and points.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物库存返回的账户余额
 */
public class GiftStockListRsKeyEntity implements Parcelable {

	public String myGold;
	public String myIntegral;

	/**
	 * Returns 0 because none of the contents is a file descriptor.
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
		dest.writeString(myGold);
		dest.writeString(myIntegral);
	}

	public static final Parcelable.Creator<GiftStockListRsKeyEntity> CREATOR = new Parcelable.Creator<GiftStockListRsKeyEntity>() {

		@Override
		public GiftStockListRsKeyEntity createFromParcel(Parcel source) {
			GiftStockListRsKeyEntity entity = new GiftStockListRsKeyEntity();
			entity.myGold = source.readString();
			entity.myIntegral = source.readString();
			return entity;
		}

		@Override
		public GiftStockListRsKeyEntity[] newArray(int size) {
			return new GiftStockListRsKeyEntity[size];
		}
	};
}
