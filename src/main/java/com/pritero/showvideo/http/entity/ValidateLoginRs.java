/*
 * Login-check reply holding a result code, a message and an optional ValidateLoginRsEntity,
 * parcelled as two strings followed by the nested entity.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 验证登录
 */
public class ValidateLoginRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ValidateLoginRsEntity key;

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
		// key may be null: writeParcelable records the null and readParcelable returns null for
		// it, so callers must check key before using it.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<ValidateLoginRs> CREATOR = new Parcelable.Creator<ValidateLoginRs>() {

		@Override
		public ValidateLoginRs createFromParcel(Parcel source) {
			ValidateLoginRs entity = new ValidateLoginRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// ValidateLoginRsEntity's class loader resolves the class name that writeParcelable
			// stored for key.
			entity.key = source.readParcelable(ValidateLoginRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public ValidateLoginRs[] newArray(int size) {
			return new ValidateLoginRs[size];
		}
	};
}
