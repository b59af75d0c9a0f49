/*
 * Parcelable reply for a contribution ranking. It holds the result and message strings, a type
 * string and a list of DevoteListRsEntity entries. The four fields are written and read in the
 * order result, msg, type, list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 贡献榜
 */
public class GetNewDevoteListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public String type;
	public ArrayList<DevoteListRsEntity> list;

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
		// type sits between msg and list in the parcel, and the reader must take it at the same
		// position.
		dest.writeString(type);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetNewDevoteListRs> CREATOR = new Parcelable.Creator<GetNewDevoteListRs>() {

		@Override
		public GetNewDevoteListRs createFromParcel(Parcel source) {
			GetNewDevoteListRs entity = new GetNewDevoteListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.type = source.readString();
			// DevoteListRsEntity.CREATOR rebuilds each entry. A null list reads back as null
			// because writeTypedList marks it.
			entity.list = source.createTypedArrayList(DevoteListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetNewDevoteListRs[] newArray(int size) {
			return new GetNewDevoteListRs[size];
		}
	};
}
