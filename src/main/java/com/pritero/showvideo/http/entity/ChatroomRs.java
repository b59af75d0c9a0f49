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
	}
	public static final Creator<ServerResponseRs> CREATOR = new Parcelable.Creator<ServerResponseRs>() {
		@Override
		public ServerResponseRs createFromParcel(Parcel source) {
			ServerResponseRs serverResponseRs = new ServerResponseRs();
			serverResponseRs.result = source.readString();
			serverResponseRs.msg = source.readString();
			return serverResponseRs;
		}
		@Override
		public ServerResponseRs[] newArray(int size) {
			return new ServerResponseRs[size];
		}
	};
}
