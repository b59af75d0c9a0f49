/*
 * Parcelable row of the member check list: twenty-two string fields for a user's levels, role,
 * position, check progress, room details and records. writeToParcel and createFromParcel move them
 * one by one in the same order. A new field must be added at the same place in both, or every
 * later field is read into the wrong slot.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGCheckMemberListRsEntity implements Parcelable{

	public String userid;//	string	申请人编号
	public String username;//	string	申请人昵称
	public String talentlevel;//string	才艺等级
	public String richlever;//	string	富豪值
	public String headiconurl;//	string	头像路径
	/**
	 * role, ischeck, roomisonline and ismanchu hold codes as text, so a role of 1 arrives as "1"
	 * and must be compared as a string.
	 */
	public String role;//number	角色：0用户1主播
	public String positonname;//	string	真实职位名称
	public String des;//	string	公会宣言
	public String ischeck;//	string	审核进度（0申请中1推荐中2审核中3已加入)
	public String roomid;//	string	房间号 role为1时有
	public String roomVedioLink;//	string	房间视频链接 当role为1时有
	public String roomisonline;//	string	0不在线 1在线 当role为1时有
	public String roomname;//	roomname
	public String roomricheslevel;//	roomricheslevel
	public String roomtalentlevel;//	roomtalentlevel
	public String roomheadiconurl;//	roomheadiconurl
	public String roomrole;//	roomrole
	public String roomimage;//字符串	背景图片链接
	public String d_prow;//	内部经历
	public String agbaseinfo;//	代表业绩
	public String ismanchu;//	是否满足推荐条件：0不满足1满足

	/**
	 * d_prowdes is declared last and is also written and read last, after ismanchu.
	 */
	public String d_prowdes;//	string	巡检记录


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written with writeString, which accepts null; readString returns that
		// null, so fields left unset stay null after the round trip.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positonname);
		dest.writeString(des);
		dest.writeString(ischeck);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(roomimage);
		dest.writeString(d_prow);
		dest.writeString(agbaseinfo);
		dest.writeString(ismanchu);
		dest.writeString(d_prowdes);
	}

	public static final Creator<NewAGCheckMemberListRsEntity> CREATOR = new Creator<NewAGCheckMemberListRsEntity>() {
		@Override
		public NewAGCheckMemberListRsEntity createFromParcel(Parcel source) {
			NewAGCheckMemberListRsEntity p = new NewAGCheckMemberListRsEntity();
			// Reads follow writeToParcel exactly, from userid to d_prowdes. For example, ischeck
			// is the ninth string written and the ninth read.
			p.userid = source.readString();
			p.username = source.readString();
			p.talentlevel = source.readString();
			p.richlever = source.readString();
			p.headiconurl = source.readString();
			p.role = source.readString();
			p.positonname = source.readString();
			p.des = source.readString();
			p.ischeck = source.readString();
			p.roomid = source.readString();
			p.roomVedioLink = source.readString();
			p.roomisonline = source.readString();
			p.roomname = source.readString();
			p.roomricheslevel = source.readString();
			p.roomtalentlevel = source.readString();
			p.roomheadiconurl = source.readString();
			p.roomrole = source.readString();
			p.roomimage = source.readString();
			p.d_prow = source.readString();
			p.agbaseinfo = source.readString();
			p.ismanchu = source.readString();
			p.d_prowdes = source.readString();
			return p;
		}

		@Override
		public NewAGCheckMemberListRsEntity[] newArray(int size) {
			return new NewAGCheckMemberListRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means no file descriptors are in the parcel.
		return 0;
	}

}
