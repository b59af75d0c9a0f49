/*
 * Describes one row of the record list: who made the request, when, how many, and the room it went
 * to, with that room owner's name, levels, role, avatar, thumbnail and online flag. All fourteen
 * values are strings and cross a Parcel through writeToParcel and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThisJRecordListRsEntity implements Parcelable {
	public String userid;// 手机用户的userid
	public String username;// 手机用户的昵称
	public String headiconurl;// 手机用户的头像
	public String time;// 点播的时间
	public String jcount;// 点播的荔枝数量
	public String roomid;// 主播的房间id，为零时表示为没在直播的主播
	public String roomVedioLink;// string，主播的的点播连接,可用来查看主播的点播视频
	public String roomisonline;// string，主播的在直播状态，为零时表示为没在直播的主播
	public String roomname;// string，主播的昵称
	public String roomricheslevel;// 主播的财富等级
	public String roomtalentlevel;// 主播的才艺等级
	public String roomheadiconurl;// string，主播的头像
	/**
	 * Role codes stay in their two-digit string form, so "01" and "1" are distinct values.
	 */
	public String roomrole;// 主播的用户级别：01，普通用户，02，家族长，03，副家族长，04，超级管理员
	public String roomimage;//string，房间的首页视频缩略地址

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the parcel layout: createFromParcel reads the same fourteen fields in the
		// same sequence, so adding, removing or reordering a field means changing both methods
		// together.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(headiconurl);
		dest.writeString(time);
		dest.writeString(jcount);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);
		dest.writeString(roomimage);
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are carried in the parcel.
		return 0;
	}

	public static final Parcelable.Creator<ThisJRecordListRsEntity> CREATOR = new Parcelable.Creator<ThisJRecordListRsEntity>() {
		@Override
		public ThisJRecordListRsEntity createFromParcel(Parcel source) {
			// readString returns null for any field that was written as null.
			ThisJRecordListRsEntity thisjrecordlistrsentity = new ThisJRecordListRsEntity();
			thisjrecordlistrsentity.userid = source.readString();
			thisjrecordlistrsentity.username = source.readString();
			thisjrecordlistrsentity.headiconurl = source.readString();
			thisjrecordlistrsentity.time = source.readString();
			thisjrecordlistrsentity.jcount = source.readString();
			thisjrecordlistrsentity.roomid = source.readString();
			thisjrecordlistrsentity.roomVedioLink = source.readString();
			thisjrecordlistrsentity.roomisonline = source.readString();
			thisjrecordlistrsentity.roomname = source.readString();
			thisjrecordlistrsentity.roomricheslevel = source.readString();
			thisjrecordlistrsentity.roomtalentlevel = source.readString();
			thisjrecordlistrsentity.roomheadiconurl = source.readString();
			thisjrecordlistrsentity.roomrole = source.readString();
			thisjrecordlistrsentity.roomimage = source.readString();
			return thisjrecordlistrsentity;
		}

		@Override
		public ThisJRecordListRsEntity[] newArray(int size) {
			return new ThisJRecordListRsEntity[size];
		}
	};
}
