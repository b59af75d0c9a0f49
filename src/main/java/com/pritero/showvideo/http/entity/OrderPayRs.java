/*
 * Holds the server's reply to an order request: result, msg and key, where key is an
 * OrderPayEntity whose lettered fields carry the pay parameters. The class carries all three
 * across a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下订单（支付宝/神州付/银联/微信）
 */
public class OrderPayRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * Can be null; writeParcelable then writes a null marker, and readParcelable gives null back.
	 */
	public OrderPayEntity key;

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

	public static final Parcelable.Creator<OrderPayRs> CREATOR = new Parcelable.Creator<OrderPayRs>() {

		@Override
		public OrderPayRs createFromParcel(Parcel source) {
			OrderPayRs entity = new OrderPayRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// OrderPayEntity's class loader lets readParcelable resolve the class name stored in
			// the parcel and call that class's CREATOR.
			entity.key = source.readParcelable(OrderPayEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public OrderPayRs[] newArray(int size) {
			return new OrderPayRs[size];
		}
	};
}
