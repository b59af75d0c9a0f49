/*
 * Holds one guild's details as 21 public strings, none of which are parsed or checked, and copies
 * them into and out of a Parcel for AGInfoRs. A Parcel carries no field names, so writeToParcel
 * and createFromParcel rely only on position. Both list the 21 fields in the same order, and a
 * field added, removed or moved on one side must change the other side in the same way, or every
 * later field is read into the wrong member.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会信息
 */
public class AGInfoRsEntity implements Parcelable {

	public String groupid;
	public String agname;
	public String agshortname;
	public String aglevel;
	public String agheadiconurl;
	public String agbhiconurl;
	public String agnotice;
	/**
	 * The count fields are strings, so any caller that needs numbers has to parse them and cope
	 * with null or non-numeric text.
	 */
	public String agmembercount;
	public String agofficercount;
	public String occroomcount;
	public String aguserid;
	public String agusername;
	public String aguserlevel;
	public String agviceuserid;
	public String aguid_type;
	public String aguid_des;
	public String agratio;
	public String agupneed;
	public String agshinelevel;
	/**
	 * createtime and updatetime are kept as received text; no date parsing happens here.
	 */
	public String createtime;
	public String updatetime;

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
		// For example, if createtime were written before agshinelevel but still read after it, the
		// two values would silently swap on the receiving side, and no error would be raised.
		dest.writeString(groupid);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(aglevel);
		dest.writeString(agheadiconurl);
		dest.writeString(agbhiconurl);
		dest.writeString(agnotice);
		dest.writeString(agmembercount);
		dest.writeString(agofficercount);
		dest.writeString(occroomcount);
		dest.writeString(aguserid);
		dest.writeString(agusername);
		dest.writeString(aguserlevel);
		dest.writeString(agviceuserid);
		dest.writeString(aguid_type);
		dest.writeString(aguid_des);
		dest.writeString(agratio);
		dest.writeString(agupneed);
		dest.writeString(agshinelevel);
		dest.writeString(createtime);
		dest.writeString(updatetime);
	}

	public static final Parcelable.Creator<AGInfoRsEntity> CREATOR = new Parcelable.Creator<AGInfoRsEntity>() {

		@Override
		public AGInfoRsEntity createFromParcel(Parcel source) {
			AGInfoRsEntity entity = new AGInfoRsEntity();
			// The reads follow the write order exactly, and a null written for any field comes
			// back as null.
			entity.groupid = source.readString();
			entity.agname = source.readString();
			entity.agshortname = source.readString();
			entity.aglevel = source.readString();
			entity.agheadiconurl = source.readString();
			entity.agbhiconurl = source.readString();
			entity.agnotice = source.readString();
			entity.agmembercount = source.readString();
			entity.agofficercount = source.readString();
			entity.occroomcount = source.readString();
			entity.aguserid = source.readString();
			entity.agusername = source.readString();
			entity.aguserlevel = source.readString();
			entity.agviceuserid = source.readString();
			entity.aguid_type = source.readString();
			entity.aguid_des = source.readString();
			entity.agratio = source.readString();
			entity.agupneed = source.readString();
			entity.agshinelevel = source.readString();
			entity.createtime = source.readString();
			entity.updatetime = source.readString();
			return entity;
		}

		@Override
		public AGInfoRsEntity[] newArray(int size) {
			return new AGInfoRsEntity[size];
		}
	};
}
