/*
 * Parcelable data returned on entering a game chat room: kick and chat-ban times, count and
 * max_count, a type, an error description and d_clevel and d_blevel. All are strings passed
 * through the parcel in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterGameChatroomEntity implements Parcelable{
	public String kicktime;
	public String banchattime;
	public String count	; 
	public String type	;
	public String errdes;
	public String max_count	;
	public String d_clevel	;
	public String d_blevel	;
	 public int describeContents(){
         return 0;  
     }  
	 /**
	  * Eight writeString calls whose order createFromParcel repeats; a null string is written and
	  * read back as null.
	  */
	 public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(kicktime);
		 dest.writeString(banchattime);
		 dest.writeString(count);
		 dest.writeString(type);	
		 dest.writeString(errdes);	
		 dest.writeString(max_count);
		 dest.writeString(d_clevel);
		 dest.writeString(d_blevel);
	 }  
	 public static final Creator<EnterGameChatroomEntity> CREATOR=new Creator<EnterGameChatroomEntity>() {   
       public EnterGameChatroomEntity createFromParcel(Parcel source) {  
    	   // Reading out of order would not fail because every value is a string; it would move
    	   // values silently. For example, reading max_count before errdes would put the error
    	   // text into max_count.
    	   EnterGameChatroomEntity enterGameChatroomEntity=new EnterGameChatroomEntity();
    	   enterGameChatroomEntity.kicktime=source.readString();
    	   enterGameChatroomEntity.banchattime=source.readString();
    	   enterGameChatroomEntity.count=source.readString();
    	   enterGameChatroomEntity.type=source.readString();
    	   enterGameChatroomEntity.errdes=source.readString();
    	   enterGameChatroomEntity.max_count=source.readString();
    	   enterGameChatroomEntity.d_clevel=source.readString();
    	   enterGameChatroomEntity.d_blevel=source.readString();
           return enterGameChatroomEntity;  
       }  
  
       public EnterGameChatroomEntity[] newArray(int size) {  
           // Returns an array of nulls of the given length for Parcel's typed-array reads.
           return new EnterGameChatroomEntity[size];  
       }  
};  



}
