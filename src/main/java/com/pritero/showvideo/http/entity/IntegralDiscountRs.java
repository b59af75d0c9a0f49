/*
 * Holds the points-discount response, a result code, a message, the discount and the user's
 * current points, all as strings, and parcels them flat with no nested key object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分折扣
 */
public class IntegralDiscountRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * The discount is kept as the server sent it; nothing here converts it to a number, so callers
	 * parse it themselves.
	 */
	public String discount;
	public String myIntegral;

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
		// Four strings in a row: reordering one write without its matching read swaps values
		// silently.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(discount);
		dest.writeString(myIntegral);
	}

	public static final Parcelable.Creator<IntegralDiscountRs> CREATOR = new Parcelable.Creator<IntegralDiscountRs>() {

		@Override
		public IntegralDiscountRs createFromParcel(Parcel source) {
			IntegralDiscountRs entity = new IntegralDiscountRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.discount = source.readString();
			entity.myIntegral = source.readString();
			return entity;
		}

		@Override
		public IntegralDiscountRs[] newArray(int size) {
			return new IntegralDiscountRs[size];
		}
	};
}
