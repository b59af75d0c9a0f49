/*
 * Parcelable response whose items travel through Parcel.writeList and readArrayList after the
 * result and message strings, in the same order on both sides.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response with result, msg and list.
 */
public class MyIDCodeListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<MyIDCodeListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeList writes each element with writeValue, so the items are stored as Parcelables,
		// and a null list is read back as null.
		dest.writeList(list);
	}

	public static final Creator<MyIDCodeListRs> CREATOR = new Creator<MyIDCodeListRs>() {
		@Override
		public MyIDCodeListRs createFromParcel(Parcel source) {
			MyIDCodeListRs p = new MyIDCodeListRs();
			p.result = source.readString();
			p.msg = source.readString();
			// The entity class loader lets readArrayList find each item's Parcelable CREATOR.
			p.list = source.readArrayList(MyIDCodeListRsEntity.class.getClassLoader());
			return p;
		}

		@Override
		public MyIDCodeListRs[] newArray(int size) {
			return new MyIDCodeListRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
