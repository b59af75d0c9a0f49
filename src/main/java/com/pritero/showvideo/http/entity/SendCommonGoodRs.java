/*
 * Holds the server's reply to sending an ordinary gift: result and msg, then the sender id,
 * product id and count, the updated talent and riches levels, and a total value. All are strings,
 * and the class copies them to and from a Parcel in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 送普通礼物
 */
public class SendCommonGoodRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * The reply's own copy of the sender id, separate from the request object.
	 */
	public String userid;
	public String productid;
	public String count;
	public String talentlevel;
	public String richeslevel;
	public String totalvalue;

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
		// Eight strings are written here and the same eight are read back in createFromParcel;
		// adding a field means adding it at the same position in both places.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(userid);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(totalvalue);
	}

	public static final Parcelable.Creator<SendCommonGoodRs> CREATOR = new Parcelable.Creator<SendCommonGoodRs>() {

		@Override
		public SendCommonGoodRs createFromParcel(Parcel source) {
			SendCommonGoodRs entity = new SendCommonGoodRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.userid = source.readString();
			entity.productid = source.readString();
			entity.count = source.readString();
			entity.talentlevel = source.readString();
			entity.richeslevel = source.readString();
			entity.totalvalue = source.readString();
			return entity;
		}

		@Override
		public SendCommonGoodRs[] newArray(int size) {
			return new SendCommonGoodRs[size];
		}
	};
}
