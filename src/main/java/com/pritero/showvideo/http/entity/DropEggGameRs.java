/*
 * Parcelable response of the drop-egg game call: result and msg plus a DropEggGameEntity, written
 * and read in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DropEggGameRs implements Parcelable {
	public String result;
	public String msg;
	public DropEggGameEntity key;
	public int describeContents(){
        return 0;  
    }  
	 public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(result); 
		 dest.writeString(msg);	 
		 // writeValue writes a type tag before the entity and also handles a null key, which reads
		 // back as null.
		 dest.writeValue(key);
	 }  
	 public static final Creator<DropEggGameRs> CREATOR=new Creator<DropEggGameRs>() {
      public DropEggGameRs createFromParcel(Parcel source) {
    	  DropEggGameRs dropEggGameRs=new DropEggGameRs();
    	  dropEggGameRs.result=source.readString();
    	  dropEggGameRs.msg=source.readString();
    	  // readValue uses the entity's class loader to find DropEggGameEntity.CREATOR; the cast
    	  // holds because only that type is written as key.
    	  dropEggGameRs.key=(DropEggGameEntity) source.readValue(DropEggGameEntity.class.getClassLoader());
          return dropEggGameRs;  
      }  
 
      public DropEggGameRs[] newArray(int size) {  
          return new DropEggGameRs[size];  
      }  
};  
}
