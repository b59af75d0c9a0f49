/*
 * One car owned by the user, holding its id, name, image, grow value, validity and a selection
 * flag, all as strings. It is Parcelable so GetMyCarListRs can carry a list of them. writeToParcel
 * and CREATOR walk the six fields in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的座驾
 */
public class GetMyCarListRsEntity implements Parcelable {

	public String carid;
	public String carname;
	public String carimage;
	/**
	 * A String; it needs parsing before any numeric use.
	 */
	public String cargrowvalue;
	/**
	 * Kept as the text the reply holds; nothing here parses it.
	 */
	public String validity;
	/**
	 * 1：当前使用
	 */
	public String isselect;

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
		dest.writeString(carid);
		dest.writeString(carname);
		dest.writeString(carimage);
		dest.writeString(cargrowvalue);
		dest.writeString(validity);
		// isselect is written last, and the matching read must also come last.
		dest.writeString(isselect);
	}

	public static final Parcelable.Creator<GetMyCarListRsEntity> CREATOR = new Parcelable.Creator<GetMyCarListRsEntity>() {

		@Override
		public GetMyCarListRsEntity createFromParcel(Parcel source) {
			// The six reads must match the six writes one for one. A field added or moved in only
			// one method shifts every later value into the wrong field.
			GetMyCarListRsEntity entity = new GetMyCarListRsEntity();
			entity.carid = source.readString();
			entity.carname = source.readString();
			entity.carimage = source.readString();
			entity.cargrowvalue = source.readString();
			entity.validity = source.readString();
			entity.isselect = source.readString();
			return entity;
		}

		@Override
		public GetMyCarListRsEntity[] newArray(int size) {
			return new GetMyCarListRsEntity[size];
		}
	};
}
