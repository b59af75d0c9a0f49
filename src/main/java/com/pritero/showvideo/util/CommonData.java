/*
 * Provides one shared helper object, got through getInstance, that copies data between the login,
 * friend, chat-room, account and user-info entities, formats and compares times, checks and
 * filters text, and ends a user's session. Each converter builds a new target object and copies
 * fields across one by one, so a field left out of a converter stays at the target's default. The
 * time helpers rely on isYeaterday to choose between a short same-day format and a full date.
 * exitLogin first wipes the local tables through clearDB and then drops the XMPP connection, while
 * exitApp sends the user home and kills the process. The instance state is just the chatting flag
 * and the special-character list.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonData {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static CommonData instance = null;
	
	/**
	 * Flag kept on the shared instance, so every caller of getInstance reads and writes the same
	 * value.
	 */
	private boolean isChatting = false;
	public boolean isChatting() {
		return isChatting;
	}

	public void setChatting(boolean isChatting) {
		this.isChatting = isChatting;
	}

	/**
	 * Substrings that isSpecialCharacters looks for; entries of more than one character, such as
	 * the paired brackets or the four dots, match only when the whole sequence appears together.
	 */
	String[] specialChar = { "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", 
			"<", ">", "?", "！","·", "……", "（", "）", "《", "》", "？", "，", ",", ".", "，", ":", ";", "....", "()", "(())", "{}", "[]", "¥","≈", "\"", "“", "”", "\'", "‘" };

	/**
	 * The null check runs without any locking, so the first call creates the instance and later
	 * calls return that same object.
	 */
	public static CommonData getInstance() {
		if (instance == null) {
			instance = new CommonData();
		}
		return instance;
	}

	/**
	 * Builds a chat-room entry from the stored login row using the room-side fields; online time
	 * and popularity have no source here and are set to empty strings.
	 */
	public ChatroomRsEntity login2ChatroomRsTransform(LoginEntity loginEntity) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = loginEntity.roomid;
		entity.roomimage = loginEntity.roomimage;
		entity.roomisonline = loginEntity.roomisonline;
		entity.roomVedioLink = loginEntity.roomVedioLink;
		entity.useralbums = loginEntity.useralbumrq;
		// The user id is filled from roomid, not from a user id field, so in the result both
		// fields carry the room id.
		entity.userid = loginEntity.roomid;
		entity.useridentity = loginEntity.roomrole;
		entity.userimage = loginEntity.roomheadiconurl;
		entity.username = loginEntity.roomname;
		entity.useronlinetime = "";
		entity.userpopular = "";
		entity.usertalentlevel = loginEntity.roomtalentlevel;
		entity.userwealthlever = loginEntity.roomricheslevel;
		return entity;
	}
	/**
	 * Same mapping as login2ChatroomRsTransform, but it also carries popularity, address, group,
	 * medal and rank data, which the user-info response supplies.
	 */
	public ChatroomRsEntity userInfoRsTransform(UserInfoRsEntity userInfoRs) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = userInfoRs.roomid;
		entity.roomimage = userInfoRs.roomimage;
		entity.roomisonline = userInfoRs.roomisonline;
		entity.roomVedioLink = userInfoRs.roomVedioLink;
		entity.useralbums = userInfoRs.useralbumrq;
		entity.userid = userInfoRs.roomid;
		entity.useridentity = userInfoRs.roomrole;
		entity.userimage = userInfoRs.roomheadiconurl;
		entity.username = userInfoRs.roomname;
		entity.useronlinetime = "";
		entity.userpopular = userInfoRs.userpopular;
		entity.usertalentlevel = userInfoRs.roomtalentlevel;
		entity.userwealthlever = userInfoRs.roomricheslevel;
		// These five extra fields are only filled by this converter; count is set to an empty
		// string because the response has no value for it.
		entity.address = userInfoRs.address;
		entity.agshortname = userInfoRs.agshortname;
		entity.count = "";
		entity.groupid = userInfoRs.groupid;
		entity.medalmark = userInfoRs.medalmark;
		entity.rankmark = userInfoRs.rankmark;
		return entity;
	}

	/**
	 * Same room-side mapping as login2ChatroomRsTransform, with userid again taken from roomid and
	 * with empty online time and popularity.
	 */
	public ChatroomRsEntity friendinfo2ChatroomRsTransform(FriendInfoEntity friendInfoEntity) {
		ChatroomRsEntity entity = new ChatroomRsEntity();
		entity.roomid = friendInfoEntity.roomid;
		entity.roomimage = friendInfoEntity.roomimage;
		entity.roomisonline = friendInfoEntity.roomisonline;
		entity.roomVedioLink = friendInfoEntity.roomVedioLink;
		entity.useralbums = friendInfoEntity.useralbumrq;
		entity.userid = friendInfoEntity.roomid;
		entity.useridentity = friendInfoEntity.roomrole;
		entity.userimage = friendInfoEntity.roomheadiconurl;
		entity.username = friendInfoEntity.roomname;
		entity.useronlinetime = "";
		entity.userpopular = "";
		entity.usertalentlevel = friendInfoEntity.roomtalentlevel;
		entity.userwealthlever = friendInfoEntity.roomricheslevel;
		return entity;
	}

	/**
	 * Builds the row stored for the logged-in user from a user-info response, copying almost every
	 * response field and adding the credentials passed in.
	 */
	public LoginEntity userTransform(UserInfoRsEntity userInfoRs, String uid,
			String pwd) {
		LoginEntity entity = new LoginEntity();
		entity.address = userInfoRs.address;
		entity.age = userInfoRs.age;
		entity.getgift = userInfoRs.getgift;
		entity.isbangemail = userInfoRs.isbangemail;
		entity.oldphone = userInfoRs.oldphone;
		entity.role = userInfoRs.role;
		entity.myGold = userInfoRs.myGold;
		entity.myIntegral = userInfoRs.myIntegral;
		entity.myGameBean = userInfoRs.myGameBean;
		entity.myfriend = userInfoRs.myfriend;

		// The password comes from the caller, not from the response, so it must be passed in for
		// the stored row to hold it.
		entity.password = pwd;
		entity.roomid = userInfoRs.roomid;
		entity.roomisonline = userInfoRs.roomisonline;
		entity.roomVedioLink = userInfoRs.roomVedioLink;
		entity.sex = userInfoRs.sex;
		entity.useralbumrq = userInfoRs.useralbumrq;
		// The user id also comes from the uid argument, not from the response's own userid field.
		entity.userid = uid;
		entity.headiconurl = userInfoRs.headiconurl;
		entity.username = userInfoRs.username;
		entity.talentlevel = userInfoRs.talentlevel;
		entity.richeslevel = userInfoRs.richeslevel;
		entity.richlever = userInfoRs.richlever;

		entity.consumeGold = userInfoRs.consumeGold;
		entity.consumeIntegral = userInfoRs.consumeIntegral;

		entity.nextRiches = userInfoRs.nextRiches;
		entity.nextRicheslevel = userInfoRs.nextRicheslevel;
		entity.nextTalent = userInfoRs.nextTalent;
		entity.nextTalentlevel = userInfoRs.nextTalentlevel;

		entity.experiencelevel = userInfoRs.experiencelevel;
		entity.currentexperience = userInfoRs.currentexperience;
		entity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		entity.nextexperience = userInfoRs.nextexperience;
		entity.attentioncount = userInfoRs.attentioncount;
		entity.fanscount = userInfoRs.fanscount;

		// 厅管
		entity.groupid = userInfoRs.groupid;
		entity.aglevel = userInfoRs.aglevel;
		entity.agname = userInfoRs.agname;
		entity.agvalue = userInfoRs.agvalue;
		entity.examinecount = userInfoRs.examinecount;

		// 榜单
		entity.mypositon = userInfoRs.mypositon;
		entity.mypositonname = userInfoRs.mypositonname;
		entity.isreceive = userInfoRs.isreceive;
		entity.agtype = userInfoRs.agtype;

		entity.agshortname = userInfoRs.agshortname;
		entity.agheadiconurl = userInfoRs.agheadiconurl;
		entity.agtotalvalue = userInfoRs.agtotalvalue;
		entity.rankmark = userInfoRs.rankmark;
		// 座驾
		entity.totalvalue = userInfoRs.totalvalue;
		entity.cargrowvalue = userInfoRs.cargrowvalue;
		entity.carname = userInfoRs.carname;
		entity.carimage = userInfoRs.carimage;
		entity.carid = userInfoRs.carid;

		// 隐身
		entity.isonstealth = userInfoRs.isonstealth;
		entity.stealthname = userInfoRs.stealthname;
		// 勋章
		entity.medalmark = userInfoRs.medalmark;
		entity.nexttalent_value = userInfoRs.nexttalent_value;
		entity.nextriches_value = userInfoRs.nextriches_value;
		entity.nextexperience_value = userInfoRs.nextexperience_value;
		entity.prettycode = userInfoRs.prettycode;

		entity.roomname = userInfoRs.roomname;
		entity.roomricheslevel = userInfoRs.roomricheslevel;
		entity.roomtalentlevel = userInfoRs.roomtalentlevel;
		entity.roomheadiconurl = userInfoRs.roomheadiconurl;
		entity.roomrole = userInfoRs.roomrole;

		entity.ischeckbday = userInfoRs.ischeckbday;
		entity.randombday = userInfoRs.randombday;
		entity.isFCharge = userInfoRs.isFCharge;
		entity.FCharge_url = userInfoRs.FCharge_url;

		entity.shinelevel = userInfoRs.shinelevel;

		entity.agvaluelevel = userInfoRs.agvaluelevel;

		entity.tlevelratio = userInfoRs.tlevelratio;
		entity.rlevelratio = userInfoRs.rlevelratio;
		entity.elevelratio = userInfoRs.elevelratio;
		entity.pagratio = userInfoRs.pagratio;
		entity.pagupneed = userInfoRs.pagupneed;
		entity.shineleveldes = userInfoRs.shineleveldes;

		entity.allmedalmark = userInfoRs.allmedalmark;

		entity.bhiconurl = userInfoRs.bhiconurl;
		entity.roomimage = userInfoRs.roomimage;

		entity.logintype = userInfoRs.logintype;

		entity.nextshine_value = userInfoRs.nextshine_value;
		entity.shinelevelratio = userInfoRs.shinelevelratio;
		return entity;
	}

	/**
	 * Builds a stored friend row from a user-info response; my_id records which local account owns
	 * the row, and the response's userid becomes both userid and friend_id.
	 */
	public FriendInfoEntity friendInfoTransform(UserInfoRsEntity userInfoRs,
			String my_id) {
		FriendInfoEntity entity = new FriendInfoEntity();
		entity.address = userInfoRs.address;
		entity.age = userInfoRs.age;
		entity.getgift = userInfoRs.getgift;
		entity.role = userInfoRs.role;
		entity.roomid = userInfoRs.roomid;
		entity.roomisonline = userInfoRs.roomisonline;
		entity.roomVedioLink = userInfoRs.roomVedioLink;
		entity.sex = userInfoRs.sex;
		entity.useralbumrq = userInfoRs.useralbumrq;
		entity.userid = userInfoRs.userid;
		entity.headiconurl = userInfoRs.headiconurl;
		entity.username = userInfoRs.username;
		entity.talentlevel = userInfoRs.talentlevel;
		entity.richeslevel = userInfoRs.richeslevel;

		entity.richlever = userInfoRs.richlever;
		// Owner id and friend id together tie this row to one account and one friend.
		entity.my_id = my_id;
		entity.friend_id = userInfoRs.userid;

		entity.consumeGold = userInfoRs.consumeGold;
		entity.consumeIntegral = userInfoRs.consumeIntegral;

		entity.nextRiches = userInfoRs.nextRiches;
		entity.nextRicheslevel = userInfoRs.nextRicheslevel;
		entity.nextTalent = userInfoRs.nextTalent;
		entity.nextTalentlevel = userInfoRs.nextTalentlevel;

		entity.experiencelevel = userInfoRs.experiencelevel;
		entity.nextexperience = userInfoRs.nextexperience;
		entity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		entity.currentexperience = userInfoRs.currentexperience;
		entity.attentioncount = userInfoRs.attentioncount;
		entity.fanscount = userInfoRs.fanscount;

		entity.groupid = userInfoRs.groupid;
		entity.aglevel = userInfoRs.aglevel;
		entity.agname = userInfoRs.agname;
		entity.agvalue = userInfoRs.agvalue;
		entity.examinecount = userInfoRs.examinecount;

		entity.mypositon = userInfoRs.mypositon;
		entity.mypositonname = userInfoRs.mypositonname;
		entity.isreceive = userInfoRs.isreceive;
		entity.agtype = userInfoRs.agtype;

		entity.agshortname = userInfoRs.agshortname;
		entity.agheadiconurl = userInfoRs.agheadiconurl;
		entity.agtotalvalue = userInfoRs.agtotalvalue;
		entity.rankmark = userInfoRs.rankmark;

		entity.cargrowvalue = userInfoRs.cargrowvalue;
		entity.carname = userInfoRs.carname;
		entity.carimage = userInfoRs.carimage;
		entity.carid = userInfoRs.carid;

		entity.medalmark = userInfoRs.medalmark;
		entity.nexttalent_value = userInfoRs.nexttalent_value;
		entity.nextriches_value = userInfoRs.nextriches_value;
		entity.nextexperience_value = userInfoRs.nextexperience_value;
		entity.prettycode = userInfoRs.prettycode;

		entity.roomname = userInfoRs.roomname;
		entity.roomricheslevel = userInfoRs.roomricheslevel;
		entity.roomtalentlevel = userInfoRs.roomtalentlevel;
		entity.roomheadiconurl = userInfoRs.roomheadiconurl;
		entity.roomrole = userInfoRs.roomrole;

		entity.shinelevel = userInfoRs.shinelevel;
		entity.pagratio = userInfoRs.pagratio;
		entity.pagupneed = userInfoRs.pagupneed;

		entity.agvaluelevel = userInfoRs.agvaluelevel;
		entity.rlevelratio = userInfoRs.rlevelratio;
		entity.tlevelratio = userInfoRs.tlevelratio;
		entity.elevelratio = userInfoRs.elevelratio;

		entity.allmedalmark = userInfoRs.allmedalmark;

		entity.bhiconurl = userInfoRs.bhiconurl;
		entity.roomimage = userInfoRs.roomimage;

		entity.nextshine_value = userInfoRs.nextshine_value;
		entity.shinelevelratio = userInfoRs.shinelevelratio;
		return entity;
	}

	/**
	 * Builds a friend row from a chat-room entry, which carries far fewer fields, so age, sex,
	 * levels beyond talent and wealth, and the other profile fields stay at their defaults.
	 */
	public FriendInfoEntity friendInfoTransform(ChatroomRsEntity chatroomRsEntity,
			String my_id) {
		FriendInfoEntity entity = new FriendInfoEntity();
		entity.role = chatroomRsEntity.useridentity;
		entity.roomid = chatroomRsEntity.roomid;
		entity.roomisonline = chatroomRsEntity.roomisonline;
		entity.roomVedioLink = chatroomRsEntity.roomVedioLink;
		entity.userid = chatroomRsEntity.userid;
		entity.headiconurl = chatroomRsEntity.userimage;
		entity.username = chatroomRsEntity.username;
		entity.talentlevel = chatroomRsEntity.usertalentlevel;
		entity.richeslevel = chatroomRsEntity.userwealthlever;
		// Both wealth fields come from the single userwealthlever value, since the chat-room entry
		// has only one.
		entity.richlever = chatroomRsEntity.userwealthlever;
		entity.my_id = my_id;
		entity.friend_id = chatroomRsEntity.userid;//对方的id
		entity.roomimage = chatroomRsEntity.roomimage;
		return entity;
	}

	/**
	 * 将FriendInfoEntity对象转成UserInfoRsEntity
	 * 
	 * @param userInfoRs
	 * @return
	 */
	public UserInfoRsEntity userInfoRsTransform(FriendInfoEntity userInfoRs) {
		// Copies field by field from the stored friend row into a new response object; fields the
		// friend row does not hold, such as the login-only ones, stay at their defaults.
		UserInfoRsEntity entity = new UserInfoRsEntity();
		entity.address = userInfoRs.address;
		entity.age = userInfoRs.age;
		entity.getgift = userInfoRs.getgift;
		entity.role = userInfoRs.role;
		entity.roomid = userInfoRs.roomid;
		entity.roomisonline = userInfoRs.roomisonline;
		entity.roomVedioLink = userInfoRs.roomVedioLink;
		entity.sex = userInfoRs.sex;
		entity.useralbumrq = userInfoRs.useralbumrq;
		entity.userid = userInfoRs.userid;
		entity.headiconurl = userInfoRs.headiconurl;
		entity.username = userInfoRs.username;
		entity.talentlevel = userInfoRs.talentlevel;
		entity.richeslevel = userInfoRs.richeslevel;
		entity.richlever = userInfoRs.richlever;

		entity.consumeGold = userInfoRs.consumeGold;
		entity.consumeIntegral = userInfoRs.consumeIntegral;

		entity.nextRiches = userInfoRs.nextRiches;
		entity.nextRicheslevel = userInfoRs.nextRicheslevel;
		entity.nextTalent = userInfoRs.nextTalent;
		entity.nextTalentlevel = userInfoRs.nextTalentlevel;

		entity.experiencelevel = userInfoRs.experiencelevel;
		entity.currentexperience = userInfoRs.currentexperience;
		entity.nextexperiencelevel = userInfoRs.nextexperiencelevel;
		entity.nextexperience = userInfoRs.nextexperience;
		entity.currentexperience = userInfoRs.currentexperience;
		entity.attentioncount = userInfoRs.attentioncount;
		entity.fanscount = userInfoRs.fanscount;

		entity.groupid = userInfoRs.groupid;
		entity.aglevel = userInfoRs.aglevel;
		entity.agname = userInfoRs.agname;
		entity.agvalue = userInfoRs.agvalue;
		entity.examinecount = userInfoRs.examinecount;

		entity.mypositon = userInfoRs.mypositon;
		entity.mypositonname = userInfoRs.mypositonname;
		entity.isreceive = userInfoRs.isreceive;
		entity.agtype = userInfoRs.agtype;

		entity.agshortname = userInfoRs.agshortname;
		entity.agheadiconurl = userInfoRs.agheadiconurl;
		entity.agtotalvalue = userInfoRs.agtotalvalue;
		entity.rankmark = userInfoRs.rankmark;

		entity.cargrowvalue = userInfoRs.cargrowvalue;
		entity.carname = userInfoRs.carname;
		entity.carimage = userInfoRs.carimage;
		entity.carid = userInfoRs.carid;

		entity.medalmark = userInfoRs.medalmark;
		entity.nexttalent_value = userInfoRs.nexttalent_value;
		entity.nextriches_value = userInfoRs.nextriches_value;
		entity.nextexperience_value = userInfoRs.nextexperience_value;
		entity.prettycode = userInfoRs.prettycode;

		entity.shinelevel = userInfoRs.shinelevel;
		entity.pagupneed = userInfoRs.pagupneed;
		entity.pagratio = userInfoRs.pagratio;
		entity.agvaluelevel = userInfoRs.agvaluelevel;
		entity.rlevelratio = userInfoRs.rlevelratio;
		entity.tlevelratio = userInfoRs.tlevelratio;
		entity.elevelratio = userInfoRs.elevelratio;
		entity.allmedalmark = userInfoRs.allmedalmark;

		entity.bhiconurl = userInfoRs.bhiconurl;
		entity.roomimage = userInfoRs.roomimage;
		return entity;
	}

	/**
	 * 获取ChatroomRsEntity对象
	 * 
	 * @param bodys
	 * @return
	 */
	public ChatroomRsEntity getChatroomRsEntity(String[] bodys) {
		// Reads positions 1 to 15 of the split message body and ignores position 0, so the array
		// must hold at least 16 elements or an ArrayIndexOutOfBoundsException is thrown.
		ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
		mChatroomRsEntity.roomid = bodys[1];
		mChatroomRsEntity.roomimage = bodys[2];
		mChatroomRsEntity.roomVedioLink = bodys[3];
		mChatroomRsEntity.roomisonline = bodys[4];
		mChatroomRsEntity.userid = bodys[5];
		mChatroomRsEntity.username = bodys[6];
		mChatroomRsEntity.usertalentlevel = bodys[7];
		mChatroomRsEntity.userwealthlever = bodys[8];
		mChatroomRsEntity.userpopular = bodys[9];
		mChatroomRsEntity.useralbums = bodys[10];
		mChatroomRsEntity.useronlinetime = bodys[11];
		mChatroomRsEntity.userimage = bodys[12];
		mChatroomRsEntity.count = bodys[13];
		mChatroomRsEntity.useridentity = bodys[14];
		mChatroomRsEntity.address = bodys[15];
		return mChatroomRsEntity;
	}

	/**
	 * 获取AccountManageEntity对象data
	 * 
	 * @param entity
	 * @return
	 */
	public static AccountManageEntity getAccountManageEntity(
			UserInfoRsEntity entity, String uid, String pwd, String islogin) {
		// Copies only the fields needed for the saved-account list; the credentials and the
		// islogin marker come from the arguments, the rest from the response.
		AccountManageEntity mAccountManageEntity = new AccountManageEntity();
		mAccountManageEntity.userid = uid;
		mAccountManageEntity.password = pwd;
		mAccountManageEntity.username = entity.username;
		mAccountManageEntity.talentlevel = entity.talentlevel;
		mAccountManageEntity.richeslevel = entity.richeslevel;
		mAccountManageEntity.role = entity.role;
		mAccountManageEntity.headiconurl = entity.headiconurl;
		mAccountManageEntity.groupid = entity.groupid;
		mAccountManageEntity.aglevel = entity.aglevel;
		mAccountManageEntity.agname = entity.agname;
		mAccountManageEntity.agtype = entity.agtype;
		mAccountManageEntity.agshortname = entity.agshortname;
		mAccountManageEntity.islogin = islogin;
		mAccountManageEntity.shinelevel = entity.shinelevel;
		mAccountManageEntity.pagratio = entity.pagratio;
		mAccountManageEntity.pagupneed = entity.pagupneed;
		mAccountManageEntity.agvaluelevel = entity.agvaluelevel;
		mAccountManageEntity.prettycode = entity.prettycode;
		return mAccountManageEntity;
	}

	// 判断是否有网络连接
	public boolean isNetwork(Context ctx) {
		// Starts false and becomes true only when some network reports a connected state.
		boolean isNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return isNetwork;
		} else {
			// Scans every network the system knows about, not just the active one, and returns
			// true at the first one that is connected.
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo == null) {
				return isNetwork;
			} else {
				// An empty array or one with no connected entry falls through to return false.
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return isNetwork;
	}

	/**
	 * 根据用户出生日期算出用户的实际年龄
	 * 
	 * @param birthDay
	 * 
	 */
	public int getAge(Date birthDay) {
		// Any exception, including a negative result, ends in the catch block and gives 0.
		int age = 0;
		try {
			Calendar cal = Calendar.getInstance();

			if (cal.before(birthDay)) { // 出生日期晚于当前时间，无法计算
				throw new IllegalArgumentException(
						"The birthDay is before Now.It's unbelievable!");
			}

			int yearNow = cal.get(Calendar.YEAR); // 当前年份
			int monthNow = cal.get(Calendar.MONTH); // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthDay);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH);
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

			// Starts from the plain difference in years and then subtracts one if this year's
			// birthday has not come yet.
			age = yearNow - yearBirth; // 计算整岁数

			// Example: birth in month 8 on day 15 and today in month 8 on day 10 with a year gap
			// of 24 gives 23, because the months match and 10 is less than 15; today in month 9
			// keeps 24.
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth)
						age--;// 当前日期在生日之前，年龄减一
				} else {
					age--;// 当前月份在生日之前，年龄减一
				}
			}

			// A birth date in the future gives a negative age, which is thrown here and turned
			// into 0 by the catch block.
			if (age < 0)
				throw new Exception();
		} catch (Exception e) {
			age = 0;
		}
		return age;
	}

	/**
	 * Parses a full date-time string in the device's default time zone into epoch milliseconds.
	 */
	public static long getLongTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long l = 0l;
		try {
			// A string that does not fit the pattern is swallowed and gives 0, so callers cannot
			// tell a parse failure from the epoch itself.
			l = sdf.parse(time).getTime();
		} catch (ParseException e) {
		}
		return l;

	}

	/**
	 * DateFormat.format accepts a Date or a Number of epoch milliseconds; any other type throws
	 * IllegalArgumentException. The same holds for the two formatters below.
	 */
	public String getDayTime(Object time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(time);
	}

	public String getSystemMessageTime(Object time) {
		SimpleDateFormat df = new SimpleDateFormat("(HH:mm:ss)");
		return df.format(time);
	}

	public String getMsgTime(Object time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(time);
	}

	/**
	 * Turns epoch milliseconds into a year-month-day string with Chinese unit markers, using
	 * zero-padded two-digit month and day.
	 */
	public static String getDateStr(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);

		// The index 1$ makes all three conversions read the same Calendar argument.
		Formatter ft = new Formatter(Locale.CHINA);
		return ft.format("%1$tY年%1$tm月%1$td日", cal).toString();
	}

	/**
	 * Shows a time as a today label plus the clock time when isYeaterday says it falls on or after
	 * today's midnight, and as the full date and time otherwise.
	 */
	public static String getDateTime(long timeMillis) {
		Date oldDate = new Date(timeMillis);
		Date newDate = new Date(System.currentTimeMillis());
		String s;
		// A return of -1 also covers times later than now, so a future time is shown as today as
		// well.
		if (isYeaterday(oldDate, newDate) == -1) {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
			s = "今天 " + mSimpleDateFormat.format(oldDate);
		} else {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日 HH:mm:ss");
			s = mSimpleDateFormat.format(oldDate);
		}
		return s;
	}

	/**
	 * Returns null rather than throwing when the string does not parse, so callers must check for
	 * null.
	 */
	public static Date StrToDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Counts whole days between a saved date-time string and now; a bad string or any other
	 * exception gives 0.
	 */
	public long getDayDifferent(String saveDay) {
		long days = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting and re-parsing the current time drops its milliseconds, so both values
			// are compared at second precision.
			Date nowDays = df.parse(df.format(new Date()));
			Date saveDays = df.parse(saveDay);
			// Integer division truncates toward zero: a gap of 36 hours gives 1, and a saved time
			// in the future gives 0 or a negative count.
			days = (nowDays.getTime() - saveDays.getTime()) / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
		}
		return days;
	}

	/**
	 * Returns true as soon as any listed substring occurs anywhere in the name; null or empty
	 * names give false.
	 */
	public boolean isSpecialCharacters(String nickname) {
		if (!TextUtils.isEmpty(nickname)) {
			for (int i = 0; i < specialChar.length; i++) {
				if (nickname.contains(specialChar[i])) {
					return true;
				}
			}
		}
		return false;
	}

	// 过滤特殊字符
	public String getFilterSpecialCharacters(String reslut) {
		if (!TextUtils.isEmpty(reslut)) {
			// Character class of ASCII and full-width punctuation; every single character that
			// matches is removed, wherever it appears.
			String regEx = "[¥≈`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(reslut); // 获取 matcher 对象
			// Trimming runs after the removal, so spaces left at the edges once punctuation is
			// gone are also stripped; null or empty input is returned unchanged.
			reslut = m.replaceAll("").trim();
		}
		return reslut;
	}

	/**
	 * Treats the string as epoch milliseconds and returns how many whole minutes have passed since
	 * then.
	 */
	public long getTime(String time) {
		long l = 0l;
		try {
			Long longTime = Long.parseLong(time);
			Long currentTime = new Date().getTime();
			// Example: a time 150000 ms in the past gives 150000 / 60000 = 2, since the division
			// truncates. A non-numeric or null string throws NumberFormatException, which is
			// caught and leaves 0.
			l = (currentTime - longTime) / (60 * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return l;

	}

	/**
	 * Formats a chat time given as an epoch-milliseconds string; an empty string or any parse
	 * failure keeps the default 00:00.
	 */
	public String checkAddTime(String chattime) {
		String mChattime = "00:00";
		try {
			if (!TextUtils.isEmpty(chattime)) {
				Date oldDate = new Date(Long.parseLong(chattime));
				Date newDate = new Date(System.currentTimeMillis());
				// Times on or after today's midnight show only hour and minute; older ones show
				// month and day.
				if (isYeaterday(oldDate, newDate) == -1) {
					mChattime = new SimpleDateFormat("HH:mm").format(oldDate);
				} else {
					mChattime = new SimpleDateFormat("MM月dd日").format(oldDate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mChattime;
	}

	/**
	 * 判断 oldTime 相对 newTime 所在日期是今天、昨天还是更早
	 * 
	 * @param oldTime
	 *            较小的时间
	 * @param newTime
	 *            较大的时间 (如果为 null 则为当前时间)
	 * @return -1：oldTime 在 newTime 当日0时或之后; 0：oldTime 在前一天内; 1：oldTime 更早;返回值为：int类型
	 */
	@SuppressWarnings("deprecation")
	public static int isYeaterday(Date oldTime, Date newTime) {
		// Stays 0 for the case where oldTime falls within the 24 hours before today's midnight,
		// that is, yesterday.
		int days = 0;
		// 如果 newTime 为 null 则为当前时间
		if (newTime == null) {
			newTime = new Date();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(newTime); // 将指标日期的年月日取出
		Date today = null;
		try {
			// The format-then-parse round trip cuts newTime down to midnight of its own day in the
			// default time zone; a parse failure is reported as 0.
			today = format.parse(todayStr); // 指标日期的0时
		} catch (ParseException e) {
			return 0;
		}
		// Any oldTime at or after that midnight, including times after newTime, counts as today.
		if (today.getTime() - oldTime.getTime() <= 0) { // 判断用户选择的日期是否为今日
			return -1;
		}
		// Example: with newTime at 10:00, an oldTime at 23:00 the day before is one hour before
		// midnight and gives 0, while a time 30 hours before midnight gives 1.
		if (today.getTime() - oldTime.getTime() > 24 * 60 * 60 * 1000) { // 判断用户选择的日期是否是昨日以前
			return 1;
		}
		// A null oldTime is never checked, so it throws NullPointerException at the comparisons
		// above.
		return days;
	}

	/** 把金额数值大于10000的转换为10.0万为格式 */
	public static String getStringFormat(Context mContext, String data) {
		// An unparseable string leaves 0 here, which is below the threshold, so the original text
		// is returned as it was.
		double mData = 0;
		try {
			mData = Double.parseDouble(data);
		} catch (NumberFormatException e) {
		}
		// Values below 10000 are returned as the caller's original string, not reformatted.
		if (mData < 10000) {

		} else {
			// Example: 123456 is divided down to 12.3456 and formatted with one decimal as 12.3,
			// then the unit suffix from the string resource is appended.
			DecimalFormat df2 = new DecimalFormat("###.0");
			mData = mData / 10000;
			data = df2.format(mData) + mContext.getString(R.string.userinfo_res_myriad);
		}
		return data;
	}

	/**
	 * convert the InputStream object to string
	 * 
	 * @param is
	 * @return string
	 */
	public String convertStreamToString(InputStream is) {
		// Decodes the bytes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// readLine strips line endings, so the lines are joined with no separator between
			// them.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in every case, so the caller must not read from it after
				// this call; after an IOException the text read so far is still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * 
	 * @description 检查字符串是否只包含数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// The literal text null is rejected together with null and the empty string.
		if (str == null || "".equals(str) || "null".equals(str)) {
			return false;
		}

		boolean isNum = false;
		// matches requires the whole string to be digits, so signs, spaces and decimal points all
		// give false.
		Pattern pattern = Pattern.compile("[0-9]*"); // 是否为数字
		Matcher isNum1 = pattern.matcher(str);
		if (isNum1.matches()) { // 为数字
			isNum = true;
		}
		return isNum;
	}
	
	public static boolean isNetUrl(String url){
		if (url == null || "".equals(url) || "null".equals(url)) {
			return false;
		}
		// Only the scheme prefix is checked; the rest of the string is not validated.
		return url.startsWith("http://") || url.startsWith("https://");
	}

	/**
	 * 退出登录
	 */
	public void exitLogin() {
		// Clears all local tables, saved accounts included, before closing the XMPP connection.
		clearDB(true);
		disConnectXMPP();
	}

	/**
	 * 
	 * @param isDAccount
	 *            true-同时清除账号数据 false-保留账号数据
	 */
	public void clearDB(boolean isDAccount) {
		// Each service is created and emptied in turn: login, friends, chat records, then
		// messages.
		LoginService loginService = new LoginService();
		loginService.deleteAll();

		FriendInfoService friendInfoService = new FriendInfoService();
		friendInfoService.deleteAll();

		ChatRecordService chatRecordService = new ChatRecordService();
		chatRecordService.deleteAll();

		// The saved-account table is kept when the flag is false, so the account list survives a
		// partial clear.
		if (isDAccount) {
			AccountManageService mAccountManageService = new AccountManageService();
			mAccountManageService.deleteAll();
		}

		MessageService mMessageService = new MessageService();
		mMessageService.deleteAll();
	}

	public void disConnectXMPP() {
		// Does nothing when no connection exists.
		if (XmppManager.getInstance().getConnection() != null) {
			 XmppManager.getInstance().getConnection().disconnect();
		}
	}

	/**
	 * 退出系统
	 * 
	 * @param activity
	 */
	public static void exitApp(Activity activity) {
		// Brings up the home screen before the process is killed, so the user lands there instead
		// of on a blank task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// Ends the process at once; no later code in the caller runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 解析链接中的文件名称
	 * 
	 * @param url
	 * @return
	 */
	public static final String getFileName(String url) {
		// Takes the text after the last slash, or the whole string when it has no slash; a null
		// url throws NullPointerException.
		String mFileTypeName = url.substring(url.lastIndexOf('/') + 1);
		Log.e("mFileType==", "======" + mFileTypeName);
		// Keeps the part before the first dot, so a last segment of clip.v1.mp4 gives clip, and a
		// name with no dot comes back whole.
		return mFileTypeName.split("\\.", -1)[0];// 以"."为标准进行分割
	}

	/**
	 * 获取程序本地路径
	 * 
	 * @return
	 */
	public static String getExternalFilesDir() {
		// Creates the resource directory and its parents when it does not exist, then returns the
		// same path constant either way.
		File mFile = new File(LocalInformation.KEY_RESOURCE_PATH);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		return LocalInformation.KEY_RESOURCE_PATH;
	}

}
