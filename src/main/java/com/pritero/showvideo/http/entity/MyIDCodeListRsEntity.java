/*
 * Parcelable wrapper for a single idcode string, used as the element type of MyIDCodeListRs.list;
 * it writes and reads only that one string.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyIDCodeListRsEntity implements Parcelable {
	public String idcode;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idcode);
	}

	public static final Creator<MyIDCodeListRsEntity> CREATOR = new Creator<MyIDCodeListRsEntity>() {
		@Override
		public MyIDCodeListRsEntity createFromParcel(Parcel source) {
			MyIDCodeListRsEntity p = new MyIDCodeListRsEntity();
			// A null idcode comes through the round trip as null.
			p.idcode = source.readString();
			return p;
		}

		@Override
		public MyIDCodeListRsEntity[] newArray(int size) {
			return new MyIDCodeListRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
