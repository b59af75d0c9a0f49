/*
 * Describes one price option for a guardian, with its duration type, price, duration text and
 * discount icon, and parcels the four strings in a fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 守护价格
 */
public class GuardianPriceEntity implements Parcelable {

	/**
	 * 时长类型，开通时作为time发送
	 */
	public String type;
	/**
	 * The price is kept exactly as the server sent it; nothing in this class parses it.
	 */
	public String price;
	/**
	 * 时长说明
	 */
	public String date;
	/**
	 * 优惠图标
	 */
	public String durl;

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
		dest.writeString(type);
		dest.writeString(price);
		dest.writeString(date);
		dest.writeString(durl);
	}

	public static final Parcelable.Creator<GuardianPriceEntity> CREATOR = new Parcelable.Creator<GuardianPriceEntity>() {

		@Override
		public GuardianPriceEntity createFromParcel(Parcel source) {
			// Reads type, price, date and durl in write order; all four are strings, so a mismatch
			// goes unnoticed rather than failing.
			GuardianPriceEntity entity = new GuardianPriceEntity();
			entity.type = source.readString();
			entity.price = source.readString();
			entity.date = source.readString();
			entity.durl = source.readString();
			return entity;
		}

		@Override
		public GuardianPriceEntity[] newArray(int size) {
			return new GuardianPriceEntity[size];
		}
	};
}
