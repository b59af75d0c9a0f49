/*
 * Holds the detailed outcome of sending popularity: the result type, a description, a count, an
 * experience level, a time and d_blevel, all kept as strings from the server. The class copies
 * these values to and from a Parcel so that SendBalloonRs can carry them nested.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 送人气返回的key
 */
public class SendBalloonRsEntity implements Parcelable {

	/**
	 * 1、2提示des 3发礼物 4账户异常
	 */
	public String type;
	public String des;
	public String count;
	public String experiencelevel;
	public String time;
	/**
	 * Kept as the server's raw string and not parsed here.
	 */
	public String d_blevel;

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
		// This order must match createFromParcel exactly; swapping two writes would silently put
		// values into the wrong fields on read.
		dest.writeString(type);
		dest.writeString(des);
		dest.writeString(count);
		dest.writeString(experiencelevel);
		dest.writeString(time);
		dest.writeString(d_blevel);
	}

	/**
	 * SendBalloonRs reaches this CREATOR through readParcelable, using the class name stored in
	 * the parcel.
	 */
	public static final Parcelable.Creator<SendBalloonRsEntity> CREATOR = new Parcelable.Creator<SendBalloonRsEntity>() {

		@Override
		public SendBalloonRsEntity createFromParcel(Parcel source) {
			SendBalloonRsEntity entity = new SendBalloonRsEntity();
			entity.type = source.readString();
			entity.des = source.readString();
			entity.count = source.readString();
			entity.experiencelevel = source.readString();
			entity.time = source.readString();
			entity.d_blevel = source.readString();
			return entity;
		}

		@Override
		public SendBalloonRsEntity[] newArray(int size) {
			return new SendBalloonRsEntity[size];
		}
	};
}
