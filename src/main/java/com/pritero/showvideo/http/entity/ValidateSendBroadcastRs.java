/*
 * Broadcast reply holding a result code, a message and an optional ValidateSendBroadcastRsEntity
 * with the balance, parcelled as two strings followed by the nested entity.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送广播
 */
public class ValidateSendBroadcastRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ValidateSendBroadcastRsEntity key;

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
		// A null key is allowed: writeParcelable marks it and readParcelable returns null, so a
		// reply without a balance still survives parcelling.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<ValidateSendBroadcastRs> CREATOR = new Parcelable.Creator<ValidateSendBroadcastRs>() {

		@Override
		public ValidateSendBroadcastRs createFromParcel(Parcel source) {
			ValidateSendBroadcastRs entity = new ValidateSendBroadcastRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The entity's class loader is needed to resolve the class name that writeParcelable
			// stored for key.
			entity.key = source.readParcelable(ValidateSendBroadcastRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public ValidateSendBroadcastRs[] newArray(int size) {
			return new ValidateSendBroadcastRs[size];
		}
	};
}
