/*
 * Carries the phone binding details inside an InitBPhoneRs response, the bound number and the two
 * explanation texts, and moves the three strings through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机绑定状态
 */
public class InitBPhoneRsEntity implements Parcelable {

	/**
	 * 已绑定的手机号，未绑定为空
	 */
	public String phonenumber;
	/**
	 * 绑定说明
	 */
	public String npdes;
	/**
	 * 解除绑定说明
	 */
	public String removebdes;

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
		// An empty phonenumber is written and read back as an empty string, distinct from null, so
		// a caller can still tell an unbound user from a field that was never set.
		dest.writeString(phonenumber);
		dest.writeString(npdes);
		dest.writeString(removebdes);
	}

	public static final Parcelable.Creator<InitBPhoneRsEntity> CREATOR = new Parcelable.Creator<InitBPhoneRsEntity>() {

		@Override
		public InitBPhoneRsEntity createFromParcel(Parcel source) {
			InitBPhoneRsEntity entity = new InitBPhoneRsEntity();
			entity.phonenumber = source.readString();
			entity.npdes = source.readString();
			entity.removebdes = source.readString();
			return entity;
		}

		@Override
		public InitBPhoneRsEntity[] newArray(int size) {
			return new InitBPhoneRsEntity[size];
		}
	};
}
