/*
 * Parcelable list response: result, msg and a list of DevoteListRsEntity rows, flattened in that
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DevoteListRs  implements Parcelable{	
		public String result;
		public String msg;
		public ArrayList<DevoteListRsEntity> list;
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(result);
			dest.writeString(msg);
			// writeList sends the size and then each row via writeValue. readArrayList below
			// rebuilds the rows with the entity class loader and yields null if list was null.
			dest.writeList(list);
		} 
		public int describeContents() {
			return 0;
		}
		public static final Creator<DevoteListRs> CREATOR=new Creator<DevoteListRs>() {
			public DevoteListRs createFromParcel(Parcel source) {
				DevoteListRs  devoteListRs=new DevoteListRs() ;
				devoteListRs.result=source.readString();
				devoteListRs.msg=source.readString();
				devoteListRs.list=source.readArrayList(DevoteListRsEntity.class.getClassLoader());
				
				return devoteListRs;	
			}

			public DevoteListRs[] newArray(int size) {
				return new DevoteListRs[size];
			}  
		}	;	
}
