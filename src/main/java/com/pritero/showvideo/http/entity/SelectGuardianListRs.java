/*
 * Holds the server's reply to the selectable-guard request: result, msg and a list of
 * SelectGuardianListEntity options. The class copies all three to and from a Parcel, writing the
 * list as a typed list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 可选守护列表
 */
public class SelectGuardianListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<SelectGuardianListEntity> list;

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
		// A null list is written as length -1 and read back as null, while an empty list stays
		// empty.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<SelectGuardianListRs> CREATOR = new Parcelable.Creator<SelectGuardianListRs>() {

		@Override
		public SelectGuardianListRs createFromParcel(Parcel source) {
			SelectGuardianListRs entity = new SelectGuardianListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Must be read last, matching the write order, and uses the element CREATOR to rebuild
			// each entry.
			entity.list = source.createTypedArrayList(SelectGuardianListEntity.CREATOR);
			return entity;
		}

		@Override
		public SelectGuardianListRs[] newArray(int size) {
			return new SelectGuardianListRs[size];
		}
	};
}
