/*
 * Parcelable holder for a medal's numeric id, medal id string and medal URL. The write and read
 * steps use the same order: the int first, then the two strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MedalEntity implements Parcelable {
	public int _id;
	public String medalid;
	public String medalurl;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// _id is a primitive int, so it can't be null, and an object whose _id was never set sends
		// 0.
		dest.writeInt(_id);
		dest.writeString(medalid);
		dest.writeString(medalurl);
	}

	public static final Parcelable.Creator<MedalEntity> CREATOR = new Parcelable.Creator<MedalEntity>() {

		@Override
		public MedalEntity createFromParcel(Parcel source) {
			MedalEntity p = new MedalEntity();
			p._id = source.readInt();
			p.medalid = source.readString();
			p.medalurl = source.readString();
			return p;
		}

		@Override
		public MedalEntity[] newArray(int size) {
			return new MedalEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
