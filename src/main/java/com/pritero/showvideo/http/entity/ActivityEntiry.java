/*
 * Holds one room activity banner as an image string and a page address string, and copies both
 * into and out of a Parcel. Nothing is validated: either value may be null and is still null after
 * a round trip.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间活动（横幅）
 */
public class ActivityEntiry implements Parcelable {

	/**
	 * 活动图片
	 */
	public String activityimage;
	/**
	 * 活动页地址
	 */
	public String activityurl;

	@Override
	public int describeContents() {
		// Zero, because only strings are held.
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(activityimage);
		dest.writeString(activityurl);
	}

	public static final Parcelable.Creator<ActivityEntiry> CREATOR = new Parcelable.Creator<ActivityEntiry>() {

		@Override
		public ActivityEntiry createFromParcel(Parcel source) {
			ActivityEntiry entity = new ActivityEntiry();
			entity.activityimage = source.readString();
			// The read order must match the write order, or the image and the address are silently
			// exchanged.
			entity.activityurl = source.readString();
			return entity;
		}

		@Override
		public ActivityEntiry[] newArray(int size) {
			return new ActivityEntiry[size];
		}
	};
}
