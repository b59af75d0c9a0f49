/*
 * Carries the details of a version-check reply in six strings (version, update, url, descri,
 * isblack and islimit) and copies them to and from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionRsEntity implements Parcelable{
	public String version;
	public String update;
	public String url;
	public String descri;
	public String isblack;		//是否是黑名单0:非黑名单  1:黑名单
	public String islimit;		//充值接口开关0:开启充值 1:关闭充值

	
	

	@Override
	public int describeContents() {
		// Zero: no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the parcel layout and must match the reads in createFromParcel
		// exactly; a mismatch shifts every later value into the wrong field.
		dest.writeString(version);
		dest.writeString(update);
		dest.writeString(url);
		dest.writeString(descri);
		dest.writeString(isblack);
		dest.writeString(islimit);
	}

	public static final Parcelable.Creator<UpdateVersionRsEntity> CREATOR = new Parcelable.Creator<UpdateVersionRsEntity>() {
		@Override
		public UpdateVersionRsEntity createFromParcel(Parcel source) {
			UpdateVersionRsEntity updateventrs = new UpdateVersionRsEntity();
			updateventrs.version = source.readString();
			updateventrs.update = source.readString();
			updateventrs.url = source.readString();
			updateventrs.descri = source.readString();
			updateventrs.isblack = source.readString();
			updateventrs.islimit = source.readString();
			return updateventrs;
		}

		@Override
		public UpdateVersionRsEntity[] newArray(int size) {
			return new UpdateVersionRsEntity[size];
		}
	};

}
