/*
 * Holds one row of the room car list as five strings and moves it across a Parcel. writeToParcel
 * and createFromParcel use the same order: userid, username, cargrowvalue, carimage, position.
 * This lets GetRoomCarListRs rebuild a list of them through readArrayList with this class's
 * loader.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomCarListRsEntity implements Parcelable {

	/*
	 * id
	 */
	public String userid;

	/*
	 * 昵称
	 */
	public String username;

	/*
	 * 坐骑升级进度
	 */
	public String cargrowvalue;

	/*
	 * 坐骑图片
	 */
	public String carimage;

	/*
	 * 麦上位置
	 */
	public String position;

	public static final Parcelable.Creator<GetRoomCarListRsEntity> CREATOR = new Creator<GetRoomCarListRsEntity>() {

		@Override
		public GetRoomCarListRsEntity[] newArray(int size) {
			return new GetRoomCarListRsEntity[size];
		}

		// Reads the five strings in the order writeToParcel writes them, so a field added or moved
		// in one method must change in the other. Otherwise every later value lands in the wrong
		// member.
		@Override
		public GetRoomCarListRsEntity createFromParcel(Parcel source) {
			GetRoomCarListRsEntity myRoomHistoryRsEntity = new GetRoomCarListRsEntity();
			myRoomHistoryRsEntity.userid = source.readString();
			myRoomHistoryRsEntity.username = source.readString();
			myRoomHistoryRsEntity.cargrowvalue = source.readString();
			myRoomHistoryRsEntity.carimage = source.readString();
			myRoomHistoryRsEntity.position = source.readString();
			return myRoomHistoryRsEntity;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(position);
	}
}
