/*
 * Carries the account details of a third-party login reply in four strings (userid, userpass,
 * roomid and isreg) and flattens them to a Parcel and back.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginRsEntity implements Parcelable{
	public String userid;	
	public String userpass;		
	public String roomid;		
	public String isreg;		

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings are written in this order, and createFromParcel must read them in the
		// same order, or the values land in the wrong fields.
		dest.writeString(userid);
		dest.writeString(userpass);
		dest.writeString(roomid);
		dest.writeString(isreg);
	}

	public static final Parcelable.Creator<ThirdPartyLoginRsEntity> CREATOR = new Parcelable.Creator<ThirdPartyLoginRsEntity>() {
		@Override
		public ThirdPartyLoginRsEntity createFromParcel(Parcel source) {
			ThirdPartyLoginRsEntity thirdpartyloginrsentity = new ThirdPartyLoginRsEntity();
			thirdpartyloginrsentity.userid= source.readString();
			thirdpartyloginrsentity.userpass = source.readString();
			thirdpartyloginrsentity.roomid = source.readString();
			thirdpartyloginrsentity.isreg = source.readString();
			return thirdpartyloginrsentity;
		}

		@Override
		public ThirdPartyLoginRsEntity[] newArray(int size) {
			return new ThirdPartyLoginRsEntity[size];
		}
	};
	
}
