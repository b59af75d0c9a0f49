/*
 * Holds the server's reply to sending popularity: result, msg and key, a SendBalloonRsEntity with
 * the detailed outcome. The class copies all three to and from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 送人气
 */
public class SendBalloonRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * Can be null; it round-trips as null through writeParcelable and readParcelable.
	 */
	public SendBalloonRsEntity key;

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

	public static final Parcelable.Creator<SendBalloonRs> CREATOR = new Parcelable.Creator<SendBalloonRs>() {

		@Override
		public SendBalloonRs createFromParcel(Parcel source) {
			SendBalloonRs entity = new SendBalloonRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// SendBalloonRsEntity's class loader lets readParcelable resolve the class name stored
			// in the parcel.
			entity.key = source.readParcelable(SendBalloonRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public SendBalloonRs[] newArray(int size) {
			return new SendBalloonRs[size];
		}
	};
}
