/*
 * Parcelable payload nested inside CancelGuardianRs, holding the status and role strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelGuardianRsEntity implements Parcelable {
       public String status;
       public String role;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order status then role must match createFromParcel; since both are strings, swapping one
		// side would silently swap the values instead of failing.
		dest.writeString(status);
		dest.writeString(role);
	}
	public static final Creator<CancelGuardianRsEntity> CREATOR=new Creator<CancelGuardianRsEntity>(){

		@Override
		public CancelGuardianRsEntity createFromParcel(Parcel source) {
			CancelGuardianRsEntity cfe=new CancelGuardianRsEntity();
			cfe.status=source.readString();
			cfe.role=source.readString();
			return cfe;
		}

		@Override
		public CancelGuardianRsEntity[] newArray(int size) {
			return new CancelGuardianRsEntity[size];
		}
		
	};
}
