/*
 * Parcelable chat-room list response: result and msg plus three lists of ChatroomRsEntity. The
 * lists are flattened with writeList and rebuilt with readArrayList in the same order, list,
 * recommendlist, tlist.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatroomRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<ChatroomRsEntity> list;
	public ArrayList<ChatroomRsEntity> recommendlist;
	public ArrayList<ChatroomRsEntity> tlist;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeList stores the size and then each element through writeValue; a null list is
		// written as such and readArrayList gives null back for it.
		dest.writeList(list);
		dest.writeList(recommendlist);
		dest.writeList(tlist);
	}
	public static final Creator<ChatroomRs> CREATOR = new Parcelable.Creator<ChatroomRs>() {
		@Override
		public ChatroomRs createFromParcel(Parcel source) {
			ChatroomRs chatroomRs = new ChatroomRs();
			chatroomRs.result = source.readString();
			chatroomRs.msg = source.readString();
			// readArrayList returns a raw ArrayList assigned here unchecked; the entity class
			// loader lets each element be recreated through ChatroomRsEntity.CREATOR.
			chatroomRs.list = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
			chatroomRs.recommendlist = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
			chatroomRs.tlist = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
			return chatroomRs;
		}
		@Override
		public ChatroomRs[] newArray(int size) {
			return new ChatroomRs[size];
		}
	};
}
