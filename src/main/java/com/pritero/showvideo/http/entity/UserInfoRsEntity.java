/*
 * Holds a user record of 83 string values plus a list of further entries of the same type, and
 * moves the strings through a Parcel in one fixed sequence. Numbers and flags such as roomisonline
 * or isonstealth are kept as text, so callers must parse them before any arithmetic or comparison.
 * The list lies outside that sequence, so a parcelled copy keeps every string but loses the
 * grouping.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 用户资料
 * 
 * list is not parcelled; it starts empty so ranking entries can be grouped into it.
 */
public class UserInfoRsEntity implements Parcelable {

	/**
	 * 用户ID
	 */
	public String userid;
	/**
	 * 昵称
	 */
	public String username;
	/**
	 * 性别
	 */
	public String sex;
	public String age;
	public String address;
	public String headiconurl;
	public String useralbumrq;
	/**
	 * 身份
	 */
	public String role;
	/**
	 * 才艺等级
	 */
	public String talentlevel;
	/**
	 * 财富等级
	 */
	public String richeslevel;
	/**
	 * 财富等级（列表用）
	 */
	public String richlever;
	/**
	 * 余额
	 */
	public String myGold;
	/**
	 * 积分
	 */
	public String myIntegral;
	public String myGameBean;
	public String getgift;
	public String myfriend;
	public String attentioncount;
	public String fanscount;
	public String isbangemail;
	public String oldphone;
	public String logintype;
	public String consumeGold;
	public String consumeIntegral;
	public String nextTalentlevel;
	public String nextRicheslevel;
	public String nextTalent;
	public String nextRiches;
	public String nexttalent_value;
	public String nextriches_value;
	public String experiencelevel;
	public String currentexperience;
	public String nextexperiencelevel;
	public String nextexperience;
	public String nextexperience_value;
	public String tlevelratio;
	public String rlevelratio;
	public String elevelratio;
	public String shinelevel;
	public String shineleveldes;
	public String shinelevelratio;
	public String nextshine_value;
	/**
	 * 房间号（主播ID）
	 */
	public String roomid;
	public String roomname;
	public String roomimage;
	public String roomVedioLink;
	/**
	 * 1直播 2录播
	 */
	public String roomisonline;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;
	public String userpopular;
	/**
	 * 公会ID
	 */
	public String groupid;
	public String aglevel;
	public String agname;
	public String agshortname;
	public String agtype;
	public String agvalue;
	public String agvaluelevel;
	public String agtotalvalue;
	public String agheadiconurl;
	/**
	 * 公会占领房间数
	 */
	public String agcount;
	public String examinecount;
	public String mypositon;
	public String mypositonname;
	public String isreceive;
	public String pagratio;
	public String pagupneed;
	public String rankmark;
	/**
	 * 勋章
	 */
	public String medalmark;
	public String allmedalmark;
	/**
	 * 靓号（多个以-分隔）
	 */
	public String prettycode;
	public String bhiconurl;
	public String totalvalue;
	/**
	 * 当前座驾
	 */
	public String carid;
	public String carname;
	public String carimage;
	public String cargrowvalue;
	/**
	 * 1：隐身
	 */
	public String isonstealth;
	public String stealthname;
	public String ischeckbday;
	public String randombday;
	public String isFCharge;
	public String FCharge_url;
	/**
	 * 排行榜中同一名次的其他用户
	 */
	public ArrayList<UserInfoRsEntity> list = new ArrayList<UserInfoRsEntity>();

	/**
	 * Zero, because none of the 83 parcelled strings is a file descriptor.
	 */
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
		// The Parcel stores only values, not names, so the position of each write is its identity:
		// userid is string 1, roomid string 42, groupid string 52, carid string 74 and FCharge_url
		// string 83.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(sex);
		dest.writeString(age);
		dest.writeString(address);
		dest.writeString(headiconurl);
		dest.writeString(useralbumrq);
		dest.writeString(role);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		// richeslevel and richlever are separate slots, 10 and 11. Swapping these two writes
		// without swapping the reads would silently exchange their values, because both are plain
		// strings.
		dest.writeString(richlever);
		dest.writeString(myGold);
		dest.writeString(myIntegral);
		dest.writeString(myGameBean);
		dest.writeString(getgift);
		dest.writeString(myfriend);
		dest.writeString(attentioncount);
		dest.writeString(fanscount);
		dest.writeString(isbangemail);
		dest.writeString(oldphone);
		dest.writeString(logintype);
		dest.writeString(consumeGold);
		dest.writeString(consumeIntegral);
		dest.writeString(nextTalentlevel);
		dest.writeString(nextRicheslevel);
		dest.writeString(nextTalent);
		dest.writeString(nextRiches);
		dest.writeString(nexttalent_value);
		dest.writeString(nextriches_value);
		dest.writeString(experiencelevel);
		dest.writeString(currentexperience);
		dest.writeString(nextexperiencelevel);
		dest.writeString(nextexperience);
		dest.writeString(nextexperience_value);
		dest.writeString(tlevelratio);
		dest.writeString(rlevelratio);
		dest.writeString(elevelratio);
		dest.writeString(shinelevel);
		dest.writeString(shineleveldes);
		dest.writeString(shinelevelratio);
		dest.writeString(nextshine_value);
		// The room values take slots 42 through 51, ending at roomrole, and the group id follows
		// in slot 52.
		dest.writeString(roomid);
		dest.writeString(roomname);
		dest.writeString(roomimage);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(userpopular);
		dest.writeString(groupid);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(agvaluelevel);
		dest.writeString(agtotalvalue);
		dest.writeString(agheadiconurl);
		dest.writeString(agcount);
		dest.writeString(examinecount);
		dest.writeString(mypositon);
		dest.writeString(mypositonname);
		dest.writeString(isreceive);
		dest.writeString(pagratio);
		dest.writeString(pagupneed);
		dest.writeString(rankmark);
		dest.writeString(medalmark);
		dest.writeString(allmedalmark);
		dest.writeString(prettycode);
		dest.writeString(bhiconurl);
		dest.writeString(totalvalue);
		dest.writeString(carid);
		dest.writeString(carname);
		dest.writeString(carimage);
		dest.writeString(cargrowvalue);
		dest.writeString(isonstealth);
		dest.writeString(stealthname);
		dest.writeString(ischeckbday);
		dest.writeString(randombday);
		dest.writeString(isFCharge);
		// Nothing is written after slot 83, so createFromParcel consumes exactly 83 strings. That
		// is what lets this object sit inside a larger parcel such as the list in UserInfoRs.
		dest.writeString(FCharge_url);
	}

	/**
	 * UserInfoRs.createTypedArrayList uses this directly, and Parcel also finds it by its public
	 * static name CREATOR.
	 */
	public static final Parcelable.Creator<UserInfoRsEntity> CREATOR = new Parcelable.Creator<UserInfoRsEntity>() {

		@Override
		public UserInfoRsEntity createFromParcel(Parcel source) {
			// Building through the no-arg constructor runs the field initializer, so list is a new
			// empty ArrayList here and not null, even though nothing is read for it.
			UserInfoRsEntity entity = new UserInfoRsEntity();
			// Reads must match the writes one for one. If a write were added after age (slot 4)
			// without a matching read, address would take the new value and headiconurl would take
			// address. Every later field would then shift by one, and the last written string
			// would be left for whatever is read next from the parcel.
			entity.userid = source.readString();
			entity.username = source.readString();
			entity.sex = source.readString();
			entity.age = source.readString();
			entity.address = source.readString();
			entity.headiconurl = source.readString();
			entity.useralbumrq = source.readString();
			entity.role = source.readString();
			entity.talentlevel = source.readString();
			entity.richeslevel = source.readString();
			entity.richlever = source.readString();
			entity.myGold = source.readString();
			entity.myIntegral = source.readString();
			entity.myGameBean = source.readString();
			entity.getgift = source.readString();
			entity.myfriend = source.readString();
			entity.attentioncount = source.readString();
			entity.fanscount = source.readString();
			entity.isbangemail = source.readString();
			entity.oldphone = source.readString();
			entity.logintype = source.readString();
			entity.consumeGold = source.readString();
			entity.consumeIntegral = source.readString();
			entity.nextTalentlevel = source.readString();
			entity.nextRicheslevel = source.readString();
			entity.nextTalent = source.readString();
			entity.nextRiches = source.readString();
			entity.nexttalent_value = source.readString();
			entity.nextriches_value = source.readString();
			entity.experiencelevel = source.readString();
			entity.currentexperience = source.readString();
			entity.nextexperiencelevel = source.readString();
			entity.nextexperience = source.readString();
			entity.nextexperience_value = source.readString();
			entity.tlevelratio = source.readString();
			entity.rlevelratio = source.readString();
			entity.elevelratio = source.readString();
			entity.shinelevel = source.readString();
			entity.shineleveldes = source.readString();
			entity.shinelevelratio = source.readString();
			entity.nextshine_value = source.readString();
			entity.roomid = source.readString();
			entity.roomname = source.readString();
			entity.roomimage = source.readString();
			entity.roomVedioLink = source.readString();
			entity.roomisonline = source.readString();
			entity.roomricheslevel = source.readString();
			entity.roomtalentlevel = source.readString();
			entity.roomheadiconurl = source.readString();
			entity.roomrole = source.readString();
			entity.userpopular = source.readString();
			entity.groupid = source.readString();
			entity.aglevel = source.readString();
			entity.agname = source.readString();
			entity.agshortname = source.readString();
			entity.agtype = source.readString();
			entity.agvalue = source.readString();
			entity.agvaluelevel = source.readString();
			entity.agtotalvalue = source.readString();
			entity.agheadiconurl = source.readString();
			entity.agcount = source.readString();
			entity.examinecount = source.readString();
			entity.mypositon = source.readString();
			entity.mypositonname = source.readString();
			entity.isreceive = source.readString();
			entity.pagratio = source.readString();
			entity.pagupneed = source.readString();
			entity.rankmark = source.readString();
			entity.medalmark = source.readString();
			entity.allmedalmark = source.readString();
			// prettycode arrives as one joined string; any splitting on '-' is done by callers,
			// not here.
			entity.prettycode = source.readString();
			entity.bhiconurl = source.readString();
			entity.totalvalue = source.readString();
			entity.carid = source.readString();
			entity.carname = source.readString();
			entity.carimage = source.readString();
			entity.cargrowvalue = source.readString();
			entity.isonstealth = source.readString();
			entity.stealthname = source.readString();
			entity.ischeckbday = source.readString();
			entity.randombday = source.readString();
			entity.isFCharge = source.readString();
			// After slot 83 the read position sits right behind this object, so the next element
			// of a typed list starts cleanly.
			entity.FCharge_url = source.readString();
			return entity;
		}

		@Override
		public UserInfoRsEntity[] newArray(int size) {
			// Parcel fills the returned array of nulls when it reads typed arrays.
			return new UserInfoRsEntity[size];
		}
	};
}
