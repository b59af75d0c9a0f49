/*
 * One prop in the prop-list reply, holding its image URL, name and count as strings. It is
 * Parcelable so GetMPropsListRs can write a list of them with writeTypedList.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 道具
 */
public class GetMPropsListRsEntity implements Parcelable {

	public String prop_url;
	public String propname;
	/**
	 * Stored as a String, so any arithmetic on the count needs parsing by the caller.
	 */
	public String propcount;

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
		dest.writeString(prop_url);
		dest.writeString(propname);
		dest.writeString(propcount);
	}

	public static final Parcelable.Creator<GetMPropsListRsEntity> CREATOR = new Parcelable.Creator<GetMPropsListRsEntity>() {

		@Override
		public GetMPropsListRsEntity createFromParcel(Parcel source) {
			// Fields are filled on a fresh instance in the order they were written; a string
			// written as null reads back as null.
			GetMPropsListRsEntity entity = new GetMPropsListRsEntity();
			entity.prop_url = source.readString();
			entity.propname = source.readString();
			entity.propcount = source.readString();
			return entity;
		}

		@Override
		public GetMPropsListRsEntity[] newArray(int size) {
			return new GetMPropsListRsEntity[size];
		}
	};
}
