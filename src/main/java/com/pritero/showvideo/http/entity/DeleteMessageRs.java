/*
 * Parcelable response of the delete call carrying only the result and msg strings, written and
 * read in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteMessageRs implements Parcelable {
	public String result;
	public String msg;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	} 
	public static final Creator<DeleteMessageRs> CREATOR=new Creator<DeleteMessageRs>() {
		@Override
		public DeleteMessageRs createFromParcel(Parcel source) { 
			DeleteMessageRs deleteMessageRs=new DeleteMessageRs();
			// Reads mirror writeToParcel, result first and then msg; reversing them would silently
			// swap the two values.
			deleteMessageRs.result=source.readString();
			deleteMessageRs.msg=source.readString();
			return deleteMessageRs;
		}
		@Override
		public DeleteMessageRs[] newArray(int size) {
			return new DeleteMessageRs[size];
		}  
	};
	
}
