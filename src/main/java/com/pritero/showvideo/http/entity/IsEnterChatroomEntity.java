/*
 * Carries the room-entry information returned when a user tries to enter a chat room: kick and
 * mute countdowns, counters, levels and other status strings, linked-room data, share content and
 * a list of activity banners. The scalar values are all strings and the banners are nested
 * ActivityEntiry elements. Twenty strings are written first and then the list, and
 * createFromParcel must read them back position for position.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 进入房间信息
 */
public class IsEnterChatroomEntity implements Parcelable {

	/**
	 * 被踢出剩余秒数，大于0不能进入
	 */
	public String kicktime;
	/**
	 * 禁言剩余秒数
	 */
	public String banchattime;
	/**
	 * The fields from here to activityimage come straight from the response with no conversion;
	 * this class does not interpret them.
	 */
	public String startcount;
	public String count;
	public String tcount;
	public String userpopular;
	public String d_clevel;
	public String d_blevel;
	public String isrsrate;
	public String groupid;
	public String agshortname;
	public String isattention;
	public String activityimage;
	/**
	 * 连麦房间号
	 */
	public String f_roomid;
	public String f_roomVedioLink;
	public String f_roomimage;
	public String s_title;
	public String s_content;
	public String s_image;
	/**
	 * 分享地址
	 */
	public String s_url;
	/**
	 * 房间活动横幅
	 */
	public ArrayList<ActivityEntiry> alist;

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
		dest.writeString(kicktime);
		dest.writeString(banchattime);
		dest.writeString(startcount);
		dest.writeString(count);
		dest.writeString(tcount);
		dest.writeString(userpopular);
		dest.writeString(d_clevel);
		dest.writeString(d_blevel);
		dest.writeString(isrsrate);
		dest.writeString(groupid);
		dest.writeString(agshortname);
		dest.writeString(isattention);
		dest.writeString(activityimage);
		dest.writeString(f_roomid);
		dest.writeString(f_roomVedioLink);
		dest.writeString(f_roomimage);
		dest.writeString(s_title);
		dest.writeString(s_content);
		dest.writeString(s_image);
		dest.writeString(s_url);
		// The list goes last; writeTypedList writes -1 for a null alist, and createTypedArrayList
		// turns that back into null rather than an empty list.
		dest.writeTypedList(alist);
	}

	public static final Parcelable.Creator<IsEnterChatroomEntity> CREATOR = new Parcelable.Creator<IsEnterChatroomEntity>() {

		@Override
		public IsEnterChatroomEntity createFromParcel(Parcel source) {
			IsEnterChatroomEntity entity = new IsEnterChatroomEntity();
			// A kicktime of "120" read here means, per the field note, that entry is still blocked
			// because it is above 0; this class itself never checks the value.
			entity.kicktime = source.readString();
			entity.banchattime = source.readString();
			entity.startcount = source.readString();
			entity.count = source.readString();
			entity.tcount = source.readString();
			entity.userpopular = source.readString();
			entity.d_clevel = source.readString();
			entity.d_blevel = source.readString();
			entity.isrsrate = source.readString();
			entity.groupid = source.readString();
			entity.agshortname = source.readString();
			entity.isattention = source.readString();
			entity.activityimage = source.readString();
			entity.f_roomid = source.readString();
			entity.f_roomVedioLink = source.readString();
			entity.f_roomimage = source.readString();
			entity.s_title = source.readString();
			entity.s_content = source.readString();
			entity.s_image = source.readString();
			entity.s_url = source.readString();
			// This read has to stay after the s_url read, because the list's length prefix follows
			// the twenty strings in the parcel.
			entity.alist = source.createTypedArrayList(ActivityEntiry.CREATOR);
			return entity;
		}

		@Override
		public IsEnterChatroomEntity[] newArray(int size) {
			return new IsEnterChatroomEntity[size];
		}
	};
}
