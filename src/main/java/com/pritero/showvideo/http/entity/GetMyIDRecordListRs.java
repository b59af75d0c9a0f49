/*
 * Parcelable reply for the treasure-draw records. It holds the result and message strings plus a
 * list of GetMyIDRecordListRsEntity items, kept in the order result, msg, list on both write and
 * read.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 夺宝记录
 */
public class GetMyIDRecordListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<GetMyIDRecordListRsEntity> list;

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
		// writeTypedList writes the item count before the items. A null list is marked so that
		// reading it gives null, not an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetMyIDRecordListRs> CREATOR = new Parcelable.Creator<GetMyIDRecordListRs>() {

		@Override
		public GetMyIDRecordListRs createFromParcel(Parcel source) {
			GetMyIDRecordListRs entity = new GetMyIDRecordListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Rebuilds each record through GetMyIDRecordListRsEntity.CREATOR in the order written.
			entity.list = source.createTypedArrayList(GetMyIDRecordListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetMyIDRecordListRs[] newArray(int size) {
			return new GetMyIDRecordListRs[size];
		}
	};
}
