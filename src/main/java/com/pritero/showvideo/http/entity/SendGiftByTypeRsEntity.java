/*
 * Holds four strings from a lucky-gift win reply (gift id, multiplier, broadcast flag and
 * description) and moves them through a Parcel; writeToParcel and the CREATOR below must keep the
 * same field sequence.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 幸运礼物中奖
 */
public class SendGiftByTypeRsEntity implements Parcelable {

	public String productid;
	/**
	 * 中奖倍数
	 */
	public String lukeyvalue;
	/**
	 * 1：发送广播
	 */
	public String isslukeybcast;
	public String des;

	@Override
	public int describeContents() {
		// Zero means none of the parcelled values is a file descriptor.
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productid);
		dest.writeString(lukeyvalue);
		dest.writeString(isslukeybcast);
		dest.writeString(des);
	}

	/**
	 * Parcel finds this public static field named CREATOR to rebuild the object; each readString
	 * takes the next string in write order, so a null field written above reads back as null.
	 */
	public static final Parcelable.Creator<SendGiftByTypeRsEntity> CREATOR = new Parcelable.Creator<SendGiftByTypeRsEntity>() {

		@Override
		public SendGiftByTypeRsEntity createFromParcel(Parcel source) {
			SendGiftByTypeRsEntity entity = new SendGiftByTypeRsEntity();
			entity.productid = source.readString();
			entity.lukeyvalue = source.readString();
			entity.isslukeybcast = source.readString();
			entity.des = source.readString();
			return entity;
		}

		@Override
		public SendGiftByTypeRsEntity[] newArray(int size) {
			return new SendGiftByTypeRsEntity[size];
		}
	};
}
