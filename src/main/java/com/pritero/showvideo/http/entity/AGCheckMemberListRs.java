package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 公会待审核成员列表
 */
public class AGCheckMemberListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<NewAGCheckMemberListRsEntity> list;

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
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<AGCheckMemberListRs> CREATOR = new Parcelable.Creator<AGCheckMemberListRs>() {

		@Override
		public AGCheckMemberListRs createFromParcel(Parcel source) {
			AGCheckMemberListRs entity = new AGCheckMemberListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.list = source.createTypedArrayList(NewAGCheckMemberListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public AGCheckMemberListRs[] newArray(int size) {
			return new AGCheckMemberListRs[size];
		}
	};
}
