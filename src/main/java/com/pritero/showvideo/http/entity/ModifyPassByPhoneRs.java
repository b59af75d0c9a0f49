/*
 * Parcelable response holding result and msg, written and read in that order so CREATOR puts each
 * string back into the field it came from.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPassByPhoneRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		// Zero marks that no file descriptors are inside the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ModifyPassByPhoneRs> CREATOR = new Creator<ModifyPassByPhoneRs>() {
		@Override
		public ModifyPassByPhoneRs createFromParcel(Parcel source) {
			ModifyPassByPhoneRs p = new ModifyPassByPhoneRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public ModifyPassByPhoneRs[] newArray(int size) {
			return new ModifyPassByPhoneRs[size];
		}
	};

}
