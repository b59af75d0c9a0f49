/*
 * Parcelable reply for the medal list. It holds the result and message strings and a list of
 * GetMedalListRsEntity items, kept in the fixed order result, msg, list on both write and read.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 勋章列表
 */
public class GetMedalListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<GetMedalListRsEntity> list;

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
		// A null list is written with a marker that makes createTypedArrayList return null, so
		// readers must check for null as well as for empty.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetMedalListRs> CREATOR = new Parcelable.Creator<GetMedalListRs>() {

		@Override
		public GetMedalListRs createFromParcel(Parcel source) {
			GetMedalListRs entity = new GetMedalListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Uses GetMedalListRsEntity.CREATOR to rebuild each element in the order written.
			entity.list = source.createTypedArrayList(GetMedalListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetMedalListRs[] newArray(int size) {
			return new GetMedalListRs[size];
		}
	};
}
