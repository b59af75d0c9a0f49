/*
 * Parcelable response carrying a result string, a message and a nested StealthEntity, so it can be
 * passed between Android components. writeToParcel and CREATOR must handle the three values in the
 * same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response holding result, msg and key.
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
		// writeValue tags the value with its type, so key may be null and readValue then gives
		// null back.
		dest.writeValue(key);
	}

	public static final Creator<MStealthNameRs> CREATOR = new Creator<MStealthNameRs>() {
		@Override
		public MStealthNameRs createFromParcel(Parcel source) {
			MStealthNameRs p = new MStealthNameRs();

			p.result = source.readString();
			p.msg = source.readString();
			// The StealthEntity class loader lets readValue rebuild the nested object's class.
			p.key = (StealthEntity) source.readValue(StealthEntity.class.getClassLoader());
			return p;
		}

		@Override
		public MStealthNameRs[] newArray(int size) {
			return new MStealthNameRs[size];
		}
	};

}
