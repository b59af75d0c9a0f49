package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QQ登录得到的用户信息
 */
public class QQUserInfoRs implements Parcelable {

	/**
	 * QQ用户的openid（第三方登录ID）
	 */
	public String openid;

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
		dest.writeString(openid);
	}

	public static final Parcelable.Creator<QQUserInfoRs> CREATOR = new Parcelable.Creator<QQUserInfoRs>() {

		@Override
		public QQUserInfoRs createFromParcel(Parcel source) {
			QQUserInfoRs entity = new QQUserInfoRs();
			entity.openid = source.readString();
			return entity;
		}

		@Override
		public QQUserInfoRs[] newArray(int size) {
			return new QQUserInfoRs[size];
		}
	};
}
