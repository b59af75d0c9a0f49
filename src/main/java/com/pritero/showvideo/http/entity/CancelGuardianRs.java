/*
 * Parcelable response of the cancel-guardian call: result and msg strings plus a nested
 * CancelGuardianRsEntity. All three are written and read back in that same fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelGuardianRs  implements Parcelable {
	public String result;
	public String msg;
	public CancelGuardianRsEntity key;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue stores a type tag with the value, so a null key is also written and comes
		// back as null.
		dest.writeValue(key);
	}
	public static final Creator<CancelGuardianRs> CREATOR=new Creator<CancelGuardianRs>() {
		@Override
		public CancelGuardianRs createFromParcel(Parcel source) {
			CancelGuardianRs cancelFocusRs=new CancelGuardianRs();
			cancelFocusRs.result=source.readString();
			cancelFocusRs.msg=source.readString();
			// readValue needs the entity's class loader to find CancelGuardianRsEntity.CREATOR.
			cancelFocusRs.key=(CancelGuardianRsEntity) source.readValue(CancelGuardianRsEntity.class.getClassLoader());
			return cancelFocusRs;
		}
		@Override
		public CancelGuardianRs[] newArray(int size) {
			return new CancelGuardianRs[size];
		}  
	};
	
}
