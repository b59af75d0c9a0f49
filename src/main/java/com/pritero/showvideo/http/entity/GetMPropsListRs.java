/*
 * Parcelable reply for the prop list. It holds the result and message strings and a list of
 * GetMPropsListRsEntity items, written and read back in the order result, msg, list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 道具列表
 */
public class GetMPropsListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<GetMPropsListRsEntity> list;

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
		// writeTypedList writes a count and then each item. A null list is written as a marker, so
		// createTypedArrayList gives back null and not an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetMPropsListRs> CREATOR = new Parcelable.Creator<GetMPropsListRs>() {

		@Override
		public GetMPropsListRs createFromParcel(Parcel source) {
			GetMPropsListRs entity = new GetMPropsListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Each element is rebuilt through GetMPropsListRsEntity.CREATOR, so the item's own
			// field order governs how its bytes are read.
			entity.list = source.createTypedArrayList(GetMPropsListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetMPropsListRs[] newArray(int size) {
			return new GetMPropsListRs[size];
		}
	};
}
