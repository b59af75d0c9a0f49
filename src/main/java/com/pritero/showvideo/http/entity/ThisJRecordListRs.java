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
	/**
	 * Not written to the parcel, so after createFromParcel list is null.
	 */
	public ArrayList<ThisJRecordListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ThisJRecordListRs> CREATOR = new Parcelable.Creator<ThisJRecordListRs>() {
		@Override
		public ThisJRecordListRs createFromParcel(Parcel source) {
			// Only result and msg cross the parcel, read in the order writeToParcel writes them.
			ThisJRecordListRs thisjrecordlistrs = new ThisJRecordListRs();
			thisjrecordlistrs.result = source.readString();
			thisjrecordlistrs.msg = source.readString();
			return thisjrecordlistrs;
		}

		@Override
		public ThisJRecordListRs[] newArray(int size) {
			return new ThisJRecordListRs[size];
		}
	};

}
