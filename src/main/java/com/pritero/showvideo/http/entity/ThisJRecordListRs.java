/*
 * Wraps a list reply, which is result and msg strings plus an ArrayList of ThisJRecordListRsEntity
 * rows, and carries it across a Parcel through writeToParcel and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/***
 * 我的礼物点播记录(视频点播)  返回
 * 
 *  
 */
public class ThisJRecordListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<ThisJRecordListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeList writes the size and then each row through writeValue; a null list is written
		// as size -1 and reads back as null.
		dest.writeList(list);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ThisJRecordListRs> CREATOR = new Parcelable.Creator<ThisJRecordListRs>() {
		@Override
		public ThisJRecordListRs createFromParcel(Parcel source) {
			// result, msg and list cross the parcel, read in the order writeToParcel writes them.
			ThisJRecordListRs thisjrecordlistrs = new ThisJRecordListRs();
			thisjrecordlistrs.result = source.readString();
			thisjrecordlistrs.msg = source.readString();
			// The entity class loader is needed so each row's CREATOR can be found.
			thisjrecordlistrs.list = source.readArrayList(ThisJRecordListRsEntity.class.getClassLoader());
			return thisjrecordlistrs;
		}

		@Override
		public ThisJRecordListRs[] newArray(int size) {
			return new ThisJRecordListRs[size];
		}
	};

}
