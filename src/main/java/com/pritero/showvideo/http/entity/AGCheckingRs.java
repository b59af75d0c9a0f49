/*
 * Holds the reply to a guild member review (the result and msg strings plus a nested
 * AGCheckingRsEntity) and moves it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay in step value for value.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审核公会成员
 */
public class AGCheckingRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * Null is allowed here: writeParcelable writes a null marker for it and readParcelable returns
	 * null.
	 */
	public AGCheckingRsEntity key;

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
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<AGCheckingRs> CREATOR = new Parcelable.Creator<AGCheckingRs>() {

		@Override
		public AGCheckingRs createFromParcel(Parcel source) {
			AGCheckingRs entity = new AGCheckingRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The entity class's own loader lets readParcelable resolve the class name that
			// writeParcelable stored in the parcel.
			entity.key = source.readParcelable(AGCheckingRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGCheckingRs[] newArray(int size) {
			return new AGCheckingRs[size];
		}
	};
}
