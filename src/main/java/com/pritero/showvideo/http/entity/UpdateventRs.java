/*
 * Holds the feedback reply, just result and msg, and moves both across a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 用户反馈接口     返回
 * 
 *  
 */
public class UpdateventRs implements Parcelable {
	public String result;// 返回码
	public String msg;// 返回信息

	@Override
	public int describeContents() {
		// No file descriptors are carried, so this returns zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these two strings back in this order; null values come back as
		// null.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<UpdateventRs> CREATOR = new Parcelable.Creator<UpdateventRs>() {
		@Override
		public UpdateventRs createFromParcel(Parcel source) {
			UpdateventRs updateventrs = new UpdateventRs();
			updateventrs.result = source.readString();
			updateventrs.msg = source.readString();
			return updateventrs;
		}

		@Override
		public UpdateventRs[] newArray(int size) {
			return new UpdateventRs[size];
		}
	};
}
