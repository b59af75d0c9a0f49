package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 *  
 *	04检查更新
 */
public class UpdateVersionRs implements Parcelable {
	public String result;
	public String msg;
	/**
	 * Not written to the parcel, so a copy read through CREATOR has key null.
	 */
	public UpdateVersionRsEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<UpdateVersionRs> CREATOR = new Parcelable.Creator<UpdateVersionRs>() {
		@Override
		public UpdateVersionRs createFromParcel(Parcel source) {
			// Reads result then msg, matching writeToParcel's order.
			UpdateVersionRs updateversionrs = new UpdateVersionRs();
			updateversionrs.result = source.readString();
			updateversionrs.msg = source.readString();
			return updateversionrs;
		}

		@Override
		public UpdateVersionRs[] newArray(int size) {
			return new UpdateVersionRs[size];
		}
	};

	
}
