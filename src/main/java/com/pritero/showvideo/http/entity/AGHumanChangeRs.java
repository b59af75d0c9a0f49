/*
 * Holds the reply to a guild staff change (result, msg and a nested AGHumanChangeRsEntity) and
 * carries it across Android components as a Parcelable. The write side and the read side handle
 * the same three values in the same order, so a field added to one side must be added to the other
 * at the same position.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会人事变动
 */
public class AGHumanChangeRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * This may be null; it is written as a null marker and read back as null.
	 */
	public AGHumanChangeRsEntity key;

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

	public static final Parcelable.Creator<AGHumanChangeRs> CREATOR = new Parcelable.Creator<AGHumanChangeRs>() {

		@Override
		public AGHumanChangeRs createFromParcel(Parcel source) {
			AGHumanChangeRs entity = new AGHumanChangeRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Using the entity's class loader lets the stored class name resolve to
			// AGHumanChangeRsEntity.
			entity.key = source.readParcelable(AGHumanChangeRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public AGHumanChangeRs[] newArray(int size) {
			return new AGHumanChangeRs[size];
		}
	};
}
