/*
 * Parcelable response with a result string and a message string. writeToParcel and
 * createFromParcel handle them in the same order, result first.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyAgInfoRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ModifyAgInfoRs> CREATOR = new Creator<ModifyAgInfoRs>() {
		@Override
		public ModifyAgInfoRs createFromParcel(Parcel source) {
			ModifyAgInfoRs p = new ModifyAgInfoRs();
			// readString returns null where null was written, so a response missing either value
			// comes through the round trip unchanged.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public ModifyAgInfoRs[] newArray(int size) {
			return new ModifyAgInfoRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
