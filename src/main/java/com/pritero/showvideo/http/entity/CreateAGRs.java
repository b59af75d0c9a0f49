/*
 * Parcelable response of the create call: result, msg and a CreateAGRsEntity key, written and read
 * in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateAGRs implements Parcelable{
	public String result;
	public String msg;
	public CreateAGRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue records the type along with the value, so a null key is written and read back
		// as null.
		dest.writeValue(key);
	}
	public static final Creator<CreateAGRs> CREATOR=new Creator<CreateAGRs>() {
		@Override
		public CreateAGRs createFromParcel(Parcel source) {
			// The local variable shares the class name, so inside this method the name CreateAGRs
			// in an expression denotes the instance, not the type.
			CreateAGRs CreateAGRs=new CreateAGRs();
			CreateAGRs.result=source.readString();
			CreateAGRs.msg=source.readString();
			// readValue needs CreateAGRsEntity's class loader to locate its CREATOR.
			CreateAGRs.key=(CreateAGRsEntity) source.readValue(CreateAGRsEntity.class.getClassLoader());
			return CreateAGRs;
		}
		@Override
		public CreateAGRs[] newArray(int size) {
			return new CreateAGRs[size];
		}  
	};
	
}
