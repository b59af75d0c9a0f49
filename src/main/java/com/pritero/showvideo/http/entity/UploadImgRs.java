/*
 * Holds an image-save reply of result, msg and path, and parcels result and msg in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 保存图片
 *
 */
public class UploadImgRs implements Parcelable {
	public String result;
	public String msg;
	public String path;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		// Zero: no file descriptors in the parcel.
		return 0;
	}

	public static final Parcelable.Creator<UploadImgRs> CREATOR = new Parcelable.Creator<UploadImgRs>() {
		@Override
		public UploadImgRs createFromParcel(Parcel source) {
			// Reads mirror writeToParcel: result first, then msg.
			UploadImgRs uploadimgrs = new UploadImgRs();
			uploadimgrs.result = source.readString();
			uploadimgrs.msg = source.readString();
			return uploadimgrs;
		}

		@Override
		public UploadImgRs[] newArray(int size) {
			return new UploadImgRs[size];
		}
	};
}
