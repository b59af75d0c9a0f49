/*
 * One treasure-draw record, holding the item's sku, type, status, goods name and picture, two
 * counts and a time, all as strings. It is Parcelable so GetMyIDRecordListRs can carry a list of
 * them. The eight fields are written and read back in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 夺宝记录
 */
public class GetMyIDRecordListRsEntity implements Parcelable {

	public String sku;
	/**
	 * 1进行中 2即将揭晓 3已揭晓 4未中
	 */
	public String type;
	/**
	 * Separate from type, and nothing in this class limits its values.
	 */
	public String status;
	public String goodsname;
	public String goodspic;
	/**
	 * Stored as a String; compare or add only after parsing.
	 */
	public String pcount;
	/**
	 * Also a String, so any arithmetic with pcount needs both values parsed first.
	 */
	public String jcount;
	public String time;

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
		dest.writeString(sku);
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(goodsname);
		dest.writeString(goodspic);
		dest.writeString(pcount);
		dest.writeString(jcount);
		// time is the eighth and last field written, so the reader must also take it last.
		dest.writeString(time);
	}

	public static final Parcelable.Creator<GetMyIDRecordListRsEntity> CREATOR = new Parcelable.Creator<GetMyIDRecordListRsEntity>() {

		@Override
		public GetMyIDRecordListRsEntity createFromParcel(Parcel source) {
			// All eight reads must follow the write order. Because every field is a String, a
			// mismatch would not throw and would silently put values in the wrong fields.
			GetMyIDRecordListRsEntity entity = new GetMyIDRecordListRsEntity();
			entity.sku = source.readString();
			entity.type = source.readString();
			entity.status = source.readString();
			entity.goodsname = source.readString();
			entity.goodspic = source.readString();
			entity.pcount = source.readString();
			entity.jcount = source.readString();
			entity.time = source.readString();
			return entity;
		}

		@Override
		public GetMyIDRecordListRsEntity[] newArray(int size) {
			return new GetMyIDRecordListRsEntity[size];
		}
	};
}
