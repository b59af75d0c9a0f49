/*
 * Carries the outcome of opening a guardian, a status code, the resulting role, type and duration,
 * a reward, the new gold balance, a user name, a level and the keep-pay flag, and parcels these
 * nine strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开通守护返回的key
 */
public class OpenGuardianRsEntity implements Parcelable {

	/**
	 * 1开通成功 2已开通过守护 3补缴成功
	 */
	public String status;
	public String role;
	public String type;
	public String time;
	public String reward;
	public String myGold;
	public String username;
	public String d_clevel;
	public String iskeeppay;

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
		// The nine strings carry no length prefix or names: the reader relies on count and order
		// alone, so one missing write would shift every later field.
		dest.writeString(status);
		dest.writeString(role);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(reward);
		dest.writeString(myGold);
		dest.writeString(username);
		dest.writeString(d_clevel);
		dest.writeString(iskeeppay);
	}

	public static final Parcelable.Creator<OpenGuardianRsEntity> CREATOR = new Parcelable.Creator<OpenGuardianRsEntity>() {

		@Override
		public OpenGuardianRsEntity createFromParcel(Parcel source) {
			OpenGuardianRsEntity entity = new OpenGuardianRsEntity();
			// status is read first; a status of "2" from the server arrives here unchanged, and
			// turning it into a message is left to the caller.
			entity.status = source.readString();
			entity.role = source.readString();
			entity.type = source.readString();
			entity.time = source.readString();
			entity.reward = source.readString();
			entity.myGold = source.readString();
			entity.username = source.readString();
			entity.d_clevel = source.readString();
			entity.iskeeppay = source.readString();
			return entity;
		}

		@Override
		public OpenGuardianRsEntity[] newArray(int size) {
			return new OpenGuardianRsEntity[size];
		}
	};
}
