/*
 * Holds the member list reply (result, msg and a list of NewAGMemberListRsEntity items) and
 * parcels the list as a typed list. An unparcelled copy holds new entity objects built by
 * NewAGMemberListRsEntity.CREATOR, in the order they were written.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公会成员列表
 */
public class AGMemberListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * A null list is written as a null marker and read back as null, while an empty list comes
	 * back empty.
	 */
	public ArrayList<NewAGMemberListRsEntity> list;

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
		// writeTypedList writes the size and then each element through its own writeToParcel,
		// without class names, so the read side must name the element creator.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<AGMemberListRs> CREATOR = new Parcelable.Creator<AGMemberListRs>() {

		@Override
		public AGMemberListRs createFromParcel(Parcel source) {
			AGMemberListRs entity = new AGMemberListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The element creator must match the element type written above, or the entries are
			// misread.
			entity.list = source.createTypedArrayList(NewAGMemberListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public AGMemberListRs[] newArray(int size) {
			return new AGMemberListRs[size];
		}
	};
}
