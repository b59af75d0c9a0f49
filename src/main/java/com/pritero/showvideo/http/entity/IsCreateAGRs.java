package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否有创建公会的资格（msg为创建条件说明）
 */
public class IsCreateAGRs implements Parcelable {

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

	public static final Parcelable.Creator<IsCreateAGRs> CREATOR = new Parcelable.Creator<IsCreateAGRs>() {

		@Override
		public IsCreateAGRs createFromParcel(Parcel source) {
			IsCreateAGRs entity = new IsCreateAGRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			return entity;
		}

		@Override
		public IsCreateAGRs[] newArray(int size) {
			return new IsCreateAGRs[size];
		}
	};
}
