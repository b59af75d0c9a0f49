/*
 * Holds the key of a login-check reply (block flag, refusal type, prompt text and user id) and
 * parcels them as four strings in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 验证登录返回的key
 */
public class ValidateLoginRsEntity implements Parcelable {

	/**
	 * 1：设备被拉黑
	 */
	public String isblack;
	/**
	 * 1：不能登录，des为原因
	 */
	public String type;
	/**
	 * 提示内容
	 */
	public String des;
	public String userid;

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
		dest.writeString(isblack);
		dest.writeString(type);
		// des has its own slot whatever type holds, so a prompt survives parcelling even when type
		// is not 1.
		dest.writeString(des);
		dest.writeString(userid);
	}

	/**
	 * ValidateLoginRs rebuilds this through readParcelable, which finds this public static
	 * CREATOR.
	 */
	public static final Parcelable.Creator<ValidateLoginRsEntity> CREATOR = new Parcelable.Creator<ValidateLoginRsEntity>() {

		@Override
		public ValidateLoginRsEntity createFromParcel(Parcel source) {
			ValidateLoginRsEntity entity = new ValidateLoginRsEntity();
			entity.isblack = source.readString();
			entity.type = source.readString();
			entity.des = source.readString();
			entity.userid = source.readString();
			return entity;
		}

		@Override
		public ValidateLoginRsEntity[] newArray(int size) {
			return new ValidateLoginRsEntity[size];
		}
	};
}
