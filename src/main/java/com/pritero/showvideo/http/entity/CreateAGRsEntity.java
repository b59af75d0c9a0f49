/*
 * Parcelable description of the created group carried in CreateAGRs. It holds id, level, names,
 * value, the user's position and its name, a receive flag and a type. All are strings passed
 * through the parcel in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateAGRsEntity implements Parcelable {
	public String groupid;
	public String aglevel;
	public String agname;
	public String agshortname;
	public String agvalue;  
	public String mypositon;
	public String mypositonname;
	public String isreceive;
	public String agtype;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nine writes in declaration order that createFromParcel reads back in the same order. A
		// new field needs matching insertions at the same position in both methods, or every later
		// value shifts.
		dest.writeString(groupid);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agvalue);
		dest.writeString(mypositon);
		dest.writeString(mypositonname);
		dest.writeString(isreceive);
		dest.writeString(agtype);
	}
	public static final Creator<CreateAGRsEntity> CREATOR=new Creator<CreateAGRsEntity>(){

		@Override
		public CreateAGRsEntity createFromParcel(Parcel source) {
			// The local variable is named like the class, so within this method CreateAGRsEntity
			// in an expression means the instance, not the type.
			CreateAGRsEntity CreateAGRsEntity=new CreateAGRsEntity();
			CreateAGRsEntity.groupid=source.readString();
			CreateAGRsEntity.aglevel=source.readString();
			CreateAGRsEntity.agname=source.readString();
			CreateAGRsEntity.agshortname=source.readString();
			CreateAGRsEntity.agvalue=source.readString();
			CreateAGRsEntity.mypositon=source.readString();
			CreateAGRsEntity.mypositonname=source.readString();
			CreateAGRsEntity.isreceive=source.readString();
			CreateAGRsEntity.agtype=source.readString();
			return CreateAGRsEntity;
		}

		@Override
		public CreateAGRsEntity[] newArray(int size) {
			return new CreateAGRsEntity[size];
		}  
		
	};
	
}
