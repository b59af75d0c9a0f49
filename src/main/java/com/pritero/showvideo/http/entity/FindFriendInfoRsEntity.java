/*
 * Holds one hit from the friend room search; FindFriendInfoRs carries a list of these. It is
 * Parcelable so that list can be written with writeList and rebuilt with readArrayList.
 * writeToParcel writes all 23 string fields in declaration order, and CREATOR reads them back in
 * that same order into a fresh instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FindFriendInfoRsEntity implements Parcelable {
	public String userid;
	public String username;
	public String aglevel;
	public String agshortname;
	public String agtype;
	public String talentlevel;
	public String richlever;
	public String headiconurl;
	public String medalmark;

	public String prettycode;
	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;
	public String keyword;
	public String role;
	public String agvaluelevel;
	public String shinelevel;
	public String roomimage;



	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores positions, not field names. Adding, removing or reordering a write here
		// without the same change in createFromParcel shifts every later value into the wrong
		// field. For example, dropping the username write would put aglevel's text into username
		// and leave roomimage reading past the data.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(aglevel);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(medalmark);
		dest.writeString(prettycode);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(keyword);
		dest.writeString(role);
		dest.writeString(agvaluelevel);
		dest.writeString(shinelevel);
		dest.writeString(roomimage);
	}

	/**
	 * CREATOR must stay public, static and named exactly so, because Parcel looks it up by
	 * reflection when readArrayList rebuilds each element.
	 */
	public static final Creator<FindFriendInfoRsEntity> CREATOR = new Creator<FindFriendInfoRsEntity>() {  
		  
		@Override  
		public FindFriendInfoRsEntity[] newArray(int size) {  
		    return new FindFriendInfoRsEntity[size];  
		}  
		  
		@Override  
		public FindFriendInfoRsEntity createFromParcel(Parcel source) {  
			// readString returns null wherever null was written, so unset fields survive the round
			// trip as null rather than as empty text.
			FindFriendInfoRsEntity p = new FindFriendInfoRsEntity();  
			p.userid=source.readString();
			p.username=source.readString();
			p.aglevel=source.readString();
			p.agshortname=source.readString();
			p.agtype=source.readString();
			p.talentlevel=source.readString();
			p.richlever=source.readString();
			p.headiconurl=source.readString();
			p.medalmark=source.readString();
			p.prettycode=source.readString();
			p.roomid=source.readString();
			p.roomVedioLink=source.readString();
			p.roomisonline=source.readString();
			p.roomname=source.readString();
			p.roomricheslevel=source.readString();
			p.roomtalentlevel=source.readString();
			p.roomheadiconurl=source.readString();
			p.roomrole=source.readString();
			p.keyword=source.readString();
			p.role=source.readString();
			p.agvaluelevel=source.readString();
			p.shinelevel=source.readString();
			p.roomimage=source.readString();

		    return p;  
		}  
	};


	  
}
