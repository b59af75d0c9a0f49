/*
 * One contribution entry, with type, userid, username, level, count and headiconurl kept as
 * strings. writeToParcel and createFromParcel handle the six fields in that same order, so an
 * instance survives a round trip through a Parcel. count is a string here, so any numeric use must
 * parse it first.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomDevoteListRsEntity implements Parcelable {


	/*
	 * 1礼物，2是魅力
	 */
	public String type;
	/*
	 * 用户id
	 */
	public String userid;
	
	/*
	 * 用户昵称
	 */
	public String username;
	
	/*
	 * 用户等级
	 */
	public String level;
	/*
	 * 用户贡献
	 */
	public String count;
	/*
	 * 头像URL
	 */
	public String headiconurl;
	
	
	public static final Parcelable.Creator<GetRoomDevoteListRsEntity> CREATOR = new Creator<GetRoomDevoteListRsEntity>() {

		@Override
		public GetRoomDevoteListRsEntity[] newArray(int size) {
			return new GetRoomDevoteListRsEntity[size];
		}
		// Reads the six strings in writeToParcel's order, type first. Reordering one method
		// without the other shifts values into neighbouring fields.
		@Override
		public GetRoomDevoteListRsEntity createFromParcel(Parcel source) {
			GetRoomDevoteListRsEntity myRoomHistoryRsEntity = new GetRoomDevoteListRsEntity();
			myRoomHistoryRsEntity.type = source.readString();
			myRoomHistoryRsEntity.userid = source.readString();
			myRoomHistoryRsEntity.username = source.readString();
			myRoomHistoryRsEntity.level = source.readString();
			myRoomHistoryRsEntity.count = source.readString();
			myRoomHistoryRsEntity.headiconurl = source.readString();
			return myRoomHistoryRsEntity;
		}
	};
	
	/**
	 * Null fields are fine: writeString accepts null and readString returns it as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(level);
		dest.writeString(count);
		dest.writeString(headiconurl);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
