/*
 * Parcelable reply for the user's own car list. It holds the result and message strings and a list
 * of GetMyCarListRsEntity items, written and read in the order result, msg, list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 我的座驾列表
 */
public class GetMyCarListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<GetMyCarListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// A null list round-trips as null through the typed-list marker, not as an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetMyCarListRs> CREATOR = new Parcelable.Creator<GetMyCarListRs>() {

		@Override
		public GetMyCarListRs createFromParcel(Parcel source) {
			GetMyCarListRs entity = new GetMyCarListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Each car is rebuilt with GetMyCarListRsEntity.CREATOR in the order it was written.
			entity.list = source.createTypedArrayList(GetMyCarListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetMyCarListRs[] newArray(int size) {
			return new GetMyCarListRs[size];
		}
	};
}
