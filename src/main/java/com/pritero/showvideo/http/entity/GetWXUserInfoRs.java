/*
 * Holds a user profile response of eight strings and passes it through a Parcel field by field:
 * openid, nickname, sex, province, city, country, headimgurl and unionid.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetWXUserInfoRs implements Parcelable {

	public String openid;

	public String nickname;

	public String sex;

	public String province;

	public String city;

	public String country;

	public String headimgurl;

	public String unionid;

	public static final Parcelable.Creator<GetWXUserInfoRs> CREATOR = new Creator<GetWXUserInfoRs>() {

		@Override
		public GetWXUserInfoRs[] newArray(int size) {
			return new GetWXUserInfoRs[size];
		}

		// Reads the eight strings in writeToParcel's order, openid first and unionid last. A field
		// added to one method at a different position shifts all following values.
		@Override
		public GetWXUserInfoRs createFromParcel(Parcel source) {
			GetWXUserInfoRs getGetWXUserInfoRs = new GetWXUserInfoRs();
			getGetWXUserInfoRs.openid = source.readString();
			getGetWXUserInfoRs.nickname = source.readString();
			getGetWXUserInfoRs.sex = source.readString();
			getGetWXUserInfoRs.province = source.readString();
			getGetWXUserInfoRs.city = source.readString();
			getGetWXUserInfoRs.country = source.readString();
			getGetWXUserInfoRs.headimgurl = source.readString();
			getGetWXUserInfoRs.unionid = source.readString();
			return getGetWXUserInfoRs;
		}
	};

	/**
	 * sex is written as the string it was given; nothing here maps it to a number, and a null
	 * field is written and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(openid);
		dest.writeString(nickname);
		dest.writeString(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(country);
		dest.writeString(headimgurl);
		dest.writeString(unionid);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
