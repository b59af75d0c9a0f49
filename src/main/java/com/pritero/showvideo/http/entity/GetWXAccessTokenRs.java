/*
 * Holds a token response of six strings and carries it through a Parcel: access_token, expires_in,
 * refresh_token, openid, scope and unionid. expires_in stays a string, so any expiry arithmetic
 * must parse it first.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetWXAccessTokenRs implements Parcelable {

	public String access_token;

	public String expires_in;

	public String refresh_token;

	public String openid;

	public String scope;

	public String unionid;

	public static final Parcelable.Creator<GetWXAccessTokenRs> CREATOR = new Creator<GetWXAccessTokenRs>() {

		@Override
		public GetWXAccessTokenRs[] newArray(int size) {
			return new GetWXAccessTokenRs[size];
		}

		// Reads the six strings in the order writeToParcel writes them. The two methods must stay
		// aligned; swapping the first and third writes alone would put refresh_token into
		// access_token.
		@Override
		public GetWXAccessTokenRs createFromParcel(Parcel source) {
			GetWXAccessTokenRs getWXAccessTokenRs = new GetWXAccessTokenRs();
			getWXAccessTokenRs.access_token = source.readString();
			getWXAccessTokenRs.expires_in = source.readString();
			getWXAccessTokenRs.refresh_token = source.readString();
			getWXAccessTokenRs.openid = source.readString();
			getWXAccessTokenRs.scope = source.readString();
			getWXAccessTokenRs.unionid = source.readString();
			return getWXAccessTokenRs;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(access_token);
		dest.writeString(expires_in);
		dest.writeString(refresh_token);
		dest.writeString(openid);
		dest.writeString(scope);
		dest.writeString(unionid);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
