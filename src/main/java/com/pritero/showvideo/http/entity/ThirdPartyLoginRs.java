/*
 * Holds the login reply, which is result and msg strings plus a nested ThirdPartyLoginRsEntity,
 * and moves it across a Parcel through writeToParcel and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 第三方登陆 返回62
 */
public class ThirdPartyLoginRs implements Parcelable {
	public String result;
	public String msg;
	public ThirdPartyLoginRsEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue tags the entity with its class, so a null key survives the round trip and
		// reads back as null.
		dest.writeValue(key);
	}

	public static final Parcelable.Creator<ThirdPartyLoginRs> CREATOR = new Parcelable.Creator<ThirdPartyLoginRs>() {
		@Override
		public ThirdPartyLoginRs createFromParcel(Parcel source) {
			// Reads must follow the write order in writeToParcel: result, msg, then key.
			ThirdPartyLoginRs thirdpartyloginrs = new ThirdPartyLoginRs();
			thirdpartyloginrs.result = source.readString();
			thirdpartyloginrs.msg = source.readString();
			// The entity's class loader lets readValue find ThirdPartyLoginRsEntity.CREATOR.
			thirdpartyloginrs.key = (ThirdPartyLoginRsEntity) source.readValue(ThirdPartyLoginRsEntity.class.getClassLoader());
			return thirdpartyloginrs;
		}

		@Override
		public ThirdPartyLoginRs[] newArray(int size) {
			return new ThirdPartyLoginRs[size];
		}
	};

	
}
