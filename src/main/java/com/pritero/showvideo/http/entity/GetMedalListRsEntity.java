/*
 * One medal in GetMedalListRs, holding its id, image URL, name and count as strings. It is
 * Parcelable so a list of medals can be written with writeTypedList and rebuilt with CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 勋章
 */
public class GetMedalListRsEntity implements Parcelable {

	public String medalid;
	public String medalurl;
	public String medalname;
	/**
	 * A String like the other fields; parse it before doing any arithmetic.
	 */
	public String medalcount;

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
		dest.writeString(medalid);
		dest.writeString(medalurl);
		dest.writeString(medalname);
		dest.writeString(medalcount);
	}

	public static final Parcelable.Creator<GetMedalListRsEntity> CREATOR = new Parcelable.Creator<GetMedalListRsEntity>() {

		@Override
		public GetMedalListRsEntity createFromParcel(Parcel source) {
			// These four reads must mirror the four writes exactly. A new field has to be added to
			// both methods at the same position, or every later field shifts.
			GetMedalListRsEntity entity = new GetMedalListRsEntity();
			entity.medalid = source.readString();
			entity.medalurl = source.readString();
			entity.medalname = source.readString();
			entity.medalcount = source.readString();
			return entity;
		}

		@Override
		public GetMedalListRsEntity[] newArray(int size) {
			return new GetMedalListRsEntity[size];
		}
	};
}
