/*
 * One guardian entry with thirteen string fields covering identity, avatar, VIP mark, follow state
 * and several level values. writeToParcel and createFromParcel walk the fields in the same
 * declared order, userid through agvaluelevel. This lets GetRoomGuardianListRs rebuild a list of
 * them from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomGuardianListRsEntity implements Parcelable {

	/**
	 * ID
	 */
	public String userid;

	/**
	 * 昵称
	 */
	public String username;

	/**
	 * 头像URL
	 */
	public String headiconurl;

	/**
	 * VIP标识
	 */
	public String gimage;

	/**
	 * 关注 0或没有 1有关注 2互相关注 friend
	 */
	public String type;

	/**
	 * 0：星级达人 1：花钻达人 dimand
	 */
	public String talentlevel;

	/**
	 * 财富等级 rich
	 */
	public String richlever;

	/**
	 * 实力等级 action
	 */
	public String aglevel;

	/**
	 * 实力 agshortname
	 */
	public String agshortname;

	/**
	 * 实力 agtype
	 */
	public String agtype;

	/**
	 * 守护者ID
	 */
	public String guardianid;

	/**
	 * 魅力等级 shine
	 */
	public String shinelevel;

	/*
	 * 魅力等级
	 */
	public String agvaluelevel;

	public static final Parcelable.Creator<GetRoomGuardianListRsEntity> CREATOR = new Creator<GetRoomGuardianListRsEntity>() {

		@Override
		public GetRoomGuardianListRsEntity[] newArray(int size) {
			return new GetRoomGuardianListRsEntity[size];
		}
		// Thirteen readString calls in exactly writeToParcel's order; the blank lines between them
		// carry no meaning. Inserting a field in only one method shifts every later value. For
		// example, a new string written after type would be read into talentlevel, and richlever
		// would then get the old talentlevel.
		@Override
		public GetRoomGuardianListRsEntity createFromParcel(Parcel source) {
			GetRoomGuardianListRsEntity getRoomGuardianListRsEntity = new GetRoomGuardianListRsEntity();
			getRoomGuardianListRsEntity.userid = source.readString();
			getRoomGuardianListRsEntity.username = source.readString();
			getRoomGuardianListRsEntity.headiconurl = source.readString();
			getRoomGuardianListRsEntity.gimage = source.readString();
			getRoomGuardianListRsEntity.type = source.readString();
			getRoomGuardianListRsEntity.talentlevel = source.readString();

			getRoomGuardianListRsEntity.richlever = source.readString();
			getRoomGuardianListRsEntity.aglevel = source.readString();

			getRoomGuardianListRsEntity.agshortname = source.readString();

			getRoomGuardianListRsEntity.agtype = source.readString();

			getRoomGuardianListRsEntity.guardianid = source.readString();

			getRoomGuardianListRsEntity.shinelevel = source.readString();

			getRoomGuardianListRsEntity.agvaluelevel = source.readString();
			return getRoomGuardianListRsEntity;
		}
	};

	/**
	 * Null fields are written as null strings and read back as null, so none needs a default
	 * before parcelling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(headiconurl);
		dest.writeString(gimage);
		dest.writeString(type);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(aglevel);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(guardianid);
		dest.writeString(shinelevel);
		dest.writeString(agvaluelevel);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
