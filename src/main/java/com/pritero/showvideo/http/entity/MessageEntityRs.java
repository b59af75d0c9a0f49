/*
 * Parcelable form of one message record: a numeric _id followed by twenty-two string fields for
 * user, content, level, group, status and time data. writeToParcel and CREATOR.createFromParcel
 * move the fields one by one, so both must keep exactly the same order. A field inserted in one
 * and not the other shifts every later value into the wrong field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntityRs implements Parcelable {
	public int _id;
	public String userid;// 收信人用户编号（我）
	public String headiconurl;// 发信人头像地址
	public String sid;// 主播编号
	public String pid;// 发件人编号 系统管理员为无
	public String aid;// 活动编号
	public String title;// 消息标题
	public String content;// 消息内容
	public String talentlevel;// 才艺等级
	public String richeslevel;// 财富等级
	public String experiencelevel;// 经验等级
	public String aglevel;// 公会 等级
	public String agname;// 公会全称
	public String agshortname;// 公会简称
	public String agtype;// 公会分类
	public String agvalue;// 公会财富
	/**
	 * read and type are strings, so a code such as 1 travels as the text "1", and a null stays
	 * null through the parcel.
	 */
	public String read;// 是否阅读0否1是
	public String type;// 消息类型 1:系统、 2:私聊、3活动、4、申请公会 6、好友添加(未用）7:pk8、玩私聊玩游戏9、分享10、喜欢个人中心
	public String time;// 发送时间
	public String systemtime;// 当前时间
	public String positonname;
	public String groupid;
	public String agvaluelevel;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// _id goes first as an int and the rest follow as strings. writeString accepts null, and
		// readString later returns it as null.
		dest.writeInt(_id);
		dest.writeString(userid);
		dest.writeString(headiconurl);
		dest.writeString(sid);
		dest.writeString(pid);
		dest.writeString(aid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(experiencelevel);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(read);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(systemtime);
		dest.writeString(positonname);
		dest.writeString(groupid);
		dest.writeString(agvaluelevel);
	}

	public static final Parcelable.Creator<MessageEntityRs> CREATOR = new Parcelable.Creator<MessageEntityRs>() {

		@Override
		public MessageEntityRs createFromParcel(Parcel source) {
			MessageEntityRs p = new MessageEntityRs();

			// Reads must mirror writeToParcel: the int first, then the strings in declaration
			// order, ending with agvaluelevel.
			p._id = source.readInt();
			p.userid = source.readString();
			p.headiconurl = source.readString();
			p.sid = source.readString();
			p.pid = source.readString();
			p.aid = source.readString();
			p.title = source.readString();
			p.content = source.readString();
			p.talentlevel = source.readString();
			p.richeslevel = source.readString();
			p.experiencelevel = source.readString();
			p.aglevel = source.readString();
			p.agname = source.readString();
			p.agshortname = source.readString();
			p.agtype = source.readString();
			p.agvalue = source.readString();
			p.read = source.readString();
			p.type = source.readString();
			p.time = source.readString();
			p.systemtime = source.readString();
			p.positonname = source.readString();
			p.groupid = source.readString();
			p.agvaluelevel = source.readString();
			return p;
		}

		@Override
		public MessageEntityRs[] newArray(int size) {
			return new MessageEntityRs[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 says the parcel holds no file descriptors.
		return 0;
	}
}
