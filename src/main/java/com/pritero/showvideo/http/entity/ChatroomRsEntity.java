/*
 * Parcelable record for one chat-room entry mixing room data, the owner's profile, counts, a game
 * link and share texts, all kept as strings. writeToParcel writes 35 of the fields in declaration
 * order, from roomid to f_roomVedioLink. createFromParcel reads the same 35 back in the same
 * order. The last three fields are never parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatroomRsEntity implements Parcelable{
	public String roomid;
	public String roomimage;
	public String roomVedioLink;
	public String roomisonline;
	public String userid;
	public String username;
	public String usertalentlevel;
	public String userwealthlever;
	public String userpopular;
	public String useralbums;
	public String useronlinetime;
	public String userimage;
	public String useridentity;
	/**
	 * count, like the level, rank and online-time fields, is a String and has to be parsed before
	 * any arithmetic or sorting.
	 */
	public String count;
	public String address;//位置
	public String rankmark;//榜的名次
	public String groupid;
	public String agshortname;
	public String videotype;
	public String friendid;
	public String friendurl;
	public String tcount;
	public String medalmark;
	public String roomname;
	public String roombg_url;
	public String roomtype_url	;
	public String game_url	;
	public String max_count	;
	public String cur_count	;
	public String iscache	;
	public String s_title	;
	public String s_content	;
	public String s_image	;
	public String s_url	;
	public String f_roomVedioLink	;
	// not written to the parcel
	public String roomdes	;
	/**
	 * Because createFromParcel never sets roomdes, roomdes_bg or distance, a copy rebuilt from a
	 * parcel has null in all three.
	 */
	public String roomdes_bg	;
	public String distance;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field goes through writeString, which also accepts null, so an unset field makes
		// the round trip as null.
		dest.writeString(roomid);
		dest.writeString(roomimage);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(usertalentlevel);
		dest.writeString(userwealthlever);
		dest.writeString(userpopular);
		dest.writeString(useralbums);
		dest.writeString(useronlinetime);
		dest.writeString(userimage);
		dest.writeString(useridentity);
		dest.writeString(count);
		dest.writeString(address);
		dest.writeString(rankmark);
		dest.writeString(groupid);
		dest.writeString(agshortname);
		dest.writeString(videotype);
		dest.writeString(friendid);
		dest.writeString(friendurl);
		dest.writeString(tcount);
		dest.writeString(medalmark);
		dest.writeString(roomname);
		dest.writeString(roombg_url);
		dest.writeString(roomtype_url);
		dest.writeString(game_url);
		dest.writeString(max_count);
		dest.writeString(cur_count);
		dest.writeString(iscache);
		dest.writeString(s_title);
		dest.writeString(s_content);
		dest.writeString(s_image);
		dest.writeString(s_url);
		// f_roomVedioLink is the last value written; a new parcelled field must be added after it
		// here and read after it in createFromParcel.
		dest.writeString(f_roomVedioLink);
	}
	public static final Creator<ChatroomRsEntity> CREATOR=new Creator<ChatroomRsEntity>() {
		@Override
		public ChatroomRsEntity createFromParcel(Parcel source) { 
			// Reads mirror writeToParcel one for one because the parcel carries no field names. A
			// missing or extra readString shifts every later field; for example, skipping
			// roomimage would put the video link into roomimage.
			ChatroomRsEntity chatroomRsEntity=new ChatroomRsEntity();
			chatroomRsEntity.roomid=source.readString();
			chatroomRsEntity.roomimage=source.readString();
			chatroomRsEntity.roomVedioLink=source.readString();
			chatroomRsEntity.roomisonline=source.readString();
			chatroomRsEntity.userid=source.readString();
			chatroomRsEntity.username=source.readString();
			chatroomRsEntity.usertalentlevel=source.readString();
			chatroomRsEntity.userwealthlever=source.readString();
			chatroomRsEntity.userpopular=source.readString();
			chatroomRsEntity.useralbums=source.readString();
			chatroomRsEntity.useronlinetime=source.readString();
			chatroomRsEntity.userimage=source.readString();
			chatroomRsEntity.useridentity=source.readString();
			chatroomRsEntity.count=source.readString();
			chatroomRsEntity.address=source.readString();
			chatroomRsEntity.rankmark=source.readString();
			chatroomRsEntity.groupid=source.readString();
			chatroomRsEntity.agshortname=source.readString();
			chatroomRsEntity.videotype=source.readString();
			chatroomRsEntity.friendid=source.readString();
			chatroomRsEntity.friendurl=source.readString();
			chatroomRsEntity.tcount=source.readString();
			chatroomRsEntity.medalmark=source.readString();
			chatroomRsEntity.roomname=source.readString();
			chatroomRsEntity.roombg_url=source.readString();
			chatroomRsEntity.roomtype_url=source.readString();
			chatroomRsEntity.game_url=source.readString();
			chatroomRsEntity.max_count=source.readString();
			chatroomRsEntity.cur_count=source.readString();
			chatroomRsEntity.iscache=source.readString();
			chatroomRsEntity.s_title=source.readString();
			chatroomRsEntity.s_content=source.readString();
			chatroomRsEntity.s_image=source.readString();
			chatroomRsEntity.s_url=source.readString();
			chatroomRsEntity.f_roomVedioLink=source.readString();
			return chatroomRsEntity;
		}

		@Override
		public ChatroomRsEntity[] newArray(int size) {
			
			// Returns an array of nulls of the requested length, as Parcel needs when reading
			// typed arrays of this class.
			return new ChatroomRsEntity[size];
		}	
		
	};
	
}
