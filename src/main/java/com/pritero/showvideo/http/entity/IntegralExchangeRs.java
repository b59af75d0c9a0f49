/*
 * Wraps the points-exchange response, a result code, a message and an IntegralExchangeEntity under
 * key, with the nested entity carried inside this parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换
 */
public class IntegralExchangeRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public IntegralExchangeEntity key;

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
		// Passing flags on gives the nested entity the same write flags as this object.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<IntegralExchangeRs> CREATOR = new Parcelable.Creator<IntegralExchangeRs>() {

		@Override
		public IntegralExchangeRs createFromParcel(Parcel source) {
			IntegralExchangeRs entity = new IntegralExchangeRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// A null key, written by writeParcelable as a null marker, comes back as null, so
			// callers must check it before use.
			entity.key = source.readParcelable(IntegralExchangeEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public IntegralExchangeRs[] newArray(int size) {
			return new IntegralExchangeRs[size];
		}
	};
}
