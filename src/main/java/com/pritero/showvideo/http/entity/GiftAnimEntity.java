/*
 * Holds one gift animation record and parcels it in declaration order. It has an int _id for its
 * database row plus gid, gtime, gcoordinate and gversion as strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftAnimEntity implements Parcelable {

	// 数据库表id
	public int _id;

	public String gid;

	public String gtime;

	public String gcoordinate;

	// json版本号
	public String gversion;

	public static final Parcelable.Creator<GiftAnimEntity> CREATOR = new Creator<GiftAnimEntity>() {

		@Override
		public GiftAnimEntity[] newArray(int size) {
			return new GiftAnimEntity[size];
		}

		// _id is read with readInt before the strings, matching writeToParcel. Reading it as a
		// string, or moving it, would misalign every following field.
		@Override
		public GiftAnimEntity createFromParcel(Parcel source) {
			GiftAnimEntity getMediaListRsEntity = new GiftAnimEntity();
			getMediaListRsEntity._id = source.readInt();
			getMediaListRsEntity.gid = source.readString();
			getMediaListRsEntity.gtime = source.readString();
			getMediaListRsEntity.gcoordinate = source.readString();
			getMediaListRsEntity.gversion = source.readString();

			return getMediaListRsEntity;
		}
	};

	/**
	 * An unset _id is written as 0, the int default.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(gid);
		dest.writeString(gtime);
		dest.writeString(gcoordinate);
		dest.writeString(gversion);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
