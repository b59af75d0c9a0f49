/*
 * Parcelable row of a member list: twenty-eight string fields covering the user, levels, role,
 * position, group id, marks, room details and group level data. writeToParcel and
 * CREATOR.createFromParcel move every field with writeString and readString in one fixed order, so
 * the two sets of calls must stay identical. A field added to one and not the other shifts each
 * later value into the wrong field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGMemberListRsEntity implements Parcelable {
    
    public String userid;//string	用户编号
    public String username;//string	用户昵称
    public String talentlevel;
    public String richlever;
    public String headiconurl;//string	头像路径
    /**
     * role is kept as text, so a check for role 1 compares against "1", not the int 1.
     */
    public String role;//	角色：0用户1主播
    public String positon;
    public String value;
    public String offcondition;
    public String offtype;
    public String positonname;
    public String agid;//	string	公会id
    public String rankmark;// 排名标记
    public String medalmark  ;//勋章标识
    public String prettycode  ;//靓号标识
    public String roomid;//	房间号 role为1时有
    public String roomVedioLink;//	房间视频链接 当role为1时有
    public String roomisonline;//	0不在线 1在线 当role为1时有
    public String roomname;//	roomname
    public String roomricheslevel;//	roomricheslevel
    public String roomtalentlevel;//	roomtalentlevel
    public String roomheadiconurl;//	roomheadiconurl
    public String roomrole;//	roomrole
	/**
	 * shinelevel and the four fields after it sit at the end of both parcel methods, after
	 * roomrole, in declaration order ending with roomimage.
	 */
	public String shinelevel;

	public String agvaluelevel;
	public String aglevel;
	public String agshortname;
	public String roomimage;

	@Override
    public int describeContents() {
        // Zero says no file descriptors travel in this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString later returns it as null, so unset fields come
        // through the parcel as null rather than as empty text.
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(talentlevel);
        dest.writeString(richlever);
        dest.writeString(headiconurl);
        dest.writeString(role);
        dest.writeString(positon);
        dest.writeString(value);
        dest.writeString(offcondition);
        dest.writeString(offtype);
        dest.writeString(positonname);
        dest.writeString(agid);
        dest.writeString(rankmark);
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
		dest.writeString(shinelevel);
		dest.writeString(agvaluelevel);
		dest.writeString(aglevel);
		dest.writeString(agshortname);

		dest.writeString(roomimage);
    }

    public static final Creator<NewAGMemberListRsEntity> CREATOR = new Creator<NewAGMemberListRsEntity>() {
        @Override
        public NewAGMemberListRsEntity createFromParcel(Parcel source) {
            NewAGMemberListRsEntity p = new NewAGMemberListRsEntity();
            // Reads mirror writeToParcel field for field. For example, prettycode is the fifteenth
            // string written and the fifteenth read, and roomimage is the twenty-eighth in both.
            p.userid = source.readString();
            p.username = source.readString();
            p.talentlevel = source.readString();
            p.richlever = source.readString();
            p.headiconurl = source.readString();
            p.role = source.readString();
            p.positon = source.readString();
            p.value = source.readString();
            p.offcondition = source.readString();
            p.offtype = source.readString();
            p.positonname = source.readString();
            p.agid = source.readString();
            p.rankmark = source.readString();
            p.medalmark  = source.readString();
            p.prettycode  = source.readString();
            p.roomid = source.readString();
            p.roomVedioLink = source.readString();
            p.roomisonline = source.readString();
            p.roomname = source.readString();
            p.roomricheslevel = source.readString();
            p.roomtalentlevel = source.readString();
            p.roomheadiconurl = source.readString();
            p.roomrole = source.readString();
			p.shinelevel = source.readString();
			p.agvaluelevel = source.readString();
			p.aglevel = source.readString();
			p.agshortname = source.readString();
			p.roomimage = source.readString();
            return p;
        }

        @Override
        public NewAGMemberListRsEntity[] newArray(int size) {
            return new NewAGMemberListRsEntity[size];
        }
    };

}
