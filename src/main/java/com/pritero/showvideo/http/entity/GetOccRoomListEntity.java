/*
 * One room occupied by a guild, holding address, user name, talent level, user and room images, a
 * count and the guild's short name, all as strings, plus a nested ChatroomRsEntity. It is
 * Parcelable, and writeToParcel and CREATOR handle the seven strings and then the nested entity in
 * the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公会占领的房间
 */
public class GetOccRoomListEntity implements Parcelable {

	public String address;
	public String username;
	public String usertalentlevel;
	public String userimage;
	public String roomimage;
	/**
	 * A String; parse it before any numeric comparison.
	 */
	public String count;
	public String agshortname;
	/**
	 * 进入房间用的房间信息
	 */
	public ChatroomRsEntity mChatroomRsEntity;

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
		dest.writeString(address);
		dest.writeString(username);
		dest.writeString(usertalentlevel);
		dest.writeString(userimage);
		dest.writeString(roomimage);
		dest.writeString(count);
		dest.writeString(agshortname);
		// The nested room info is written last with writeParcelable, so a null value is kept as
		// null through the round trip.
		dest.writeParcelable(mChatroomRsEntity, flags);
	}

	public static final Parcelable.Creator<GetOccRoomListEntity> CREATOR = new Parcelable.Creator<GetOccRoomListEntity>() {

		@Override
		public GetOccRoomListEntity createFromParcel(Parcel source) {
			GetOccRoomListEntity entity = new GetOccRoomListEntity();
			entity.address = source.readString();
			entity.username = source.readString();
			entity.usertalentlevel = source.readString();
			entity.userimage = source.readString();
			entity.roomimage = source.readString();
			entity.count = source.readString();
			entity.agshortname = source.readString();
			// The ChatroomRsEntity class loader lets the nested type be resolved when the parcel
			// is read in another component. This read must stay after the seven string reads.
			entity.mChatroomRsEntity = source.readParcelable(ChatroomRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public GetOccRoomListEntity[] newArray(int size) {
			return new GetOccRoomListEntity[size];
		}
	};
}
