/*
 * Parcelable response with result, msg and a list of NewAGCheckMemberListRsEntity items, passed in
 * that order: the two strings first, then the list through writeList and readArrayList.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response with result, msg and list.
 */
public class NewAGCheckMemberListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<NewAGCheckMemberListRsEntity> list;// 列表
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeList stores each entry with writeValue, and a null list is read back as null.
		dest.writeList(list);
	}

	public static final Creator<NewAGCheckMemberListRs> CREATOR = new Creator<NewAGCheckMemberListRs>() {
		@Override
		public NewAGCheckMemberListRs createFromParcel(Parcel source) {
			NewAGCheckMemberListRs p = new NewAGCheckMemberListRs();
			p.result = source.readString();
			p.msg = source.readString();
			// Passing the entity's class loader lets each Parcelable element be rebuilt with its
			// own CREATOR.
			p.list = source.readArrayList(NewAGCheckMemberListRsEntity.class.getClassLoader());
			return p;
		}

		@Override
		public NewAGCheckMemberListRs[] newArray(int size) {
			return new NewAGCheckMemberListRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
