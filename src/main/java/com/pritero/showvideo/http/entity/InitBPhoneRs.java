/*
 * Wraps the phone-binding status response: a result code, a message and a nested
 * InitBPhoneRsEntity under key, all parcelled together.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机绑定状态
 */
public class InitBPhoneRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public InitBPhoneRsEntity key;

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
		// writeParcelable stores the class name before the object, so a null key is written as a
		// marker and read back as null.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<InitBPhoneRs> CREATOR = new Parcelable.Creator<InitBPhoneRs>() {

		@Override
		public InitBPhoneRs createFromParcel(Parcel source) {
			InitBPhoneRs entity = new InitBPhoneRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The entity's class loader lets readParcelable resolve the stored class name to
			// InitBPhoneRsEntity.
			entity.key = source.readParcelable(InitBPhoneRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public InitBPhoneRs[] newArray(int size) {
			return new InitBPhoneRs[size];
		}
	};
}
