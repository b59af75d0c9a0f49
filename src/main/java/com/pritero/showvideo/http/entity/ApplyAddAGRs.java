package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请加入公会
 */
public class ApplyAddAGRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;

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
	}

	public static final Parcelable.Creator<ApplyAddAGRs> CREATOR = new Parcelable.Creator<ApplyAddAGRs>() {

		@Override
		public ApplyAddAGRs createFromParcel(Parcel source) {
			ApplyAddAGRs entity = new ApplyAddAGRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			return entity;
		}

		@Override
		public ApplyAddAGRs[] newArray(int size) {
			return new ApplyAddAGRs[size];
		}
	};
}
