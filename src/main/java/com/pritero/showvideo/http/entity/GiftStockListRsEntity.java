/*
 * Holds one entry of the gift inventory, a product id and its count, both as strings, and carries
 * it across Android components as a Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物库存
 */
public class GiftStockListRsEntity implements Parcelable {

	public String productid;
	public String count;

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
		dest.writeString(productid);
		dest.writeString(count);
	}

	/**
	 * Parcel looks up a static field with exactly this name to rebuild instances, and uses
	 * newArray when it reads typed arrays of this class.
	 */
	public static final Parcelable.Creator<GiftStockListRsEntity> CREATOR = new Parcelable.Creator<GiftStockListRsEntity>() {

		@Override
		public GiftStockListRsEntity createFromParcel(Parcel source) {
			GiftStockListRsEntity entity = new GiftStockListRsEntity();
			entity.productid = source.readString();
			entity.count = source.readString();
			return entity;
		}

		@Override
		public GiftStockListRsEntity[] newArray(int size) {
			return new GiftStockListRsEntity[size];
		}
	};
}
