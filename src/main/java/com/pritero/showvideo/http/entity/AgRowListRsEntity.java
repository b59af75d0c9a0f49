/*
 * Holds one rank entry as the four strings prow, prowdes, agbaseinfo and ismanchu, and copies them
 * into and out of a Parcel for the rank list replies. agbaseinfo is a single string rather than a
 * nested object, so any structure inside it is left for the caller to read.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会排位
 */
public class AgRowListRsEntity implements Parcelable {

	/**
	 * 排位
	 */
	public String prow;
	/**
	 * 排位说明
	 */
	public String prowdes;
	/**
	 * 公会信息
	 */
	public String agbaseinfo;
	/**
	 * 1：已满员
	 */
	public String ismanchu;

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
		// The four strings go in a fixed order, and createFromParcel reads them back by position.
		dest.writeString(prow);
		dest.writeString(prowdes);
		dest.writeString(agbaseinfo);
		dest.writeString(ismanchu);
	}

	public static final Parcelable.Creator<AgRowListRsEntity> CREATOR = new Parcelable.Creator<AgRowListRsEntity>() {

		@Override
		public AgRowListRsEntity createFromParcel(Parcel source) {
			AgRowListRsEntity entity = new AgRowListRsEntity();
			entity.prow = source.readString();
			entity.prowdes = source.readString();
			entity.agbaseinfo = source.readString();
			// ismanchu is kept as the received text, and no check is made that it holds "1" or any
			// other value.
			entity.ismanchu = source.readString();
			return entity;
		}

		@Override
		public AgRowListRsEntity[] newArray(int size) {
			return new AgRowListRsEntity[size];
		}
	};
}
