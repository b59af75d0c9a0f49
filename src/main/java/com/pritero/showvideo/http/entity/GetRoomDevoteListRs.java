/*
 * Response holder for the contribution list, with result, msg, today, week and month lists of
 * GetRoomDevoteListRsEntity, and a type string. Only result, msg and type are written to and read
 * from a Parcel, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取花钻奉献榜
 * 
 */
public class GetRoomDevoteListRs implements Parcelable {

	/*
	 * 错误代码
	 */
	public String result;

	/*
	 * 提示信息
	 */
	public String msg;
	
	/*
	 * 今日奉献
	 */
	public ArrayList<GetRoomDevoteListRsEntity> todaylist;
	
	/*
	 * 本周奉献
	 */
	public ArrayList<GetRoomDevoteListRsEntity> weeklist;
	
	/*
	 * 本月奉献
	 */
	public ArrayList<GetRoomDevoteListRsEntity> monthlist;
	
	
	/*
	 * 1礼物，2是魅力
	 */
	public String type;

	public static final Parcelable.Creator<GetRoomDevoteListRs> CREATOR = new Creator<GetRoomDevoteListRs>() {

		@Override
		public GetRoomDevoteListRs[] newArray(int size) {
			return new GetRoomDevoteListRs[size];
		}

		// Reads result, msg, then type, matching writeToParcel. A field added to one method must
		// be added at the same position in the other.
		@Override
		public GetRoomDevoteListRs createFromParcel(Parcel source) {
			GetRoomDevoteListRs getRoomDevoteListRs = new GetRoomDevoteListRs();

			getRoomDevoteListRs.result = source.readString();
			getRoomDevoteListRs.msg = source.readString();
			getRoomDevoteListRs.type = source.readString();
			return getRoomDevoteListRs;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
