/*
 * Holds the update-check reply, which is result and msg plus an UpdateVersionRsEntity with the
 * version details; writeToParcel flattens it and CREATOR rebuilds it.
 */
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
	public UpdateVersionRsEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue records the entity's class before its fields, which lets readValue rebuild
		// it; a null key is written as a null marker.
		dest.writeValue(key);
	}

	public static final Parcelable.Creator<UpdateVersionRs> CREATOR = new Parcelable.Creator<UpdateVersionRs>() {
		@Override
		public UpdateVersionRs createFromParcel(Parcel source) {
			// Reads result, msg then key, matching writeToParcel's order.
			UpdateVersionRs updateversionrs = new UpdateVersionRs();
			updateversionrs.result = source.readString();
			updateversionrs.msg = source.readString();
			updateversionrs.key = (UpdateVersionRsEntity) source.readValue(UpdateVersionRsEntity.class.getClassLoader());
			return updateversionrs;
		}

		@Override
		public UpdateVersionRs[] newArray(int size) {
			return new UpdateVersionRs[size];
		}
	};

	
}
