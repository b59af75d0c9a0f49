/*
 * Holds the guild rank list reply (result, msg and an ArrayList of AgRowListRsEntity) and parcels
 * the list as a typed list. Reading mirrors writing: first the two strings, then the list rebuilt
 * element by element with AgRowListRsEntity.CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公会排位列表
 */
public class AgRowLisRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * A null list is read back as null, and an empty list comes back empty.
	 */
	public ArrayList<AgRowListRsEntity> list;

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
		// No per-element class names are written, so the read side must use the creator of the
		// same element type.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<AgRowLisRs> CREATOR = new Parcelable.Creator<AgRowLisRs>() {

		@Override
		public AgRowLisRs createFromParcel(Parcel source) {
			AgRowLisRs entity = new AgRowLisRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.list = source.createTypedArrayList(AgRowListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public AgRowLisRs[] newArray(int size) {
			return new AgRowLisRs[size];
		}
	};
}
