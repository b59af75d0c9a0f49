/*
 * Parcelable row of the devote list: user id, name, count and level as strings, written and read
 * in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DevoteListRsEntity implements Parcelable{	
		public String userid;
		public String username;
		public String count;
		public String  level;
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(userid);
			dest.writeString(username);
			// count and level are strings, so sorting or summing them needs parsing first. The
			// four-field order here must match createFromParcel exactly.
			dest.writeString(count);
			dest.writeString(level);
		}
		public int describeContents() {
			return 0;
		} 
		public static final Creator<DevoteListRsEntity> CREATOR=new Creator<DevoteListRsEntity>() {
			public DevoteListRsEntity createFromParcel(Parcel source) {
				DevoteListRsEntity  devoteListRsEntity=new DevoteListRsEntity() ;
				devoteListRsEntity.userid=source.readString();
				devoteListRsEntity.username=source.readString();
				devoteListRsEntity.count=source.readString();
				devoteListRsEntity.level=source.readString();
				return devoteListRsEntity;	
			}

			public DevoteListRsEntity[] newArray(int size) {
				return new DevoteListRsEntity[size];
			}  
		}	;	
}
