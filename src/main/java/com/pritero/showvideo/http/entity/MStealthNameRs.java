package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response holding result, msg and key. Only result and msg are parcelled, so key is null on a
 * copy read back from a parcel.
 */
public class MStealthNameRs implements Parcelable {
	public String result;
	public String msg;
	public StealthEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<MStealthNameRs> CREATOR = new Creator<MStealthNameRs>() {
		@Override
		public MStealthNameRs createFromParcel(Parcel source) {
			MStealthNameRs p = new MStealthNameRs();

			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public MStealthNameRs[] newArray(int size) {
			return new MStealthNameRs[size];
		}
	};

}
