/*
 * Promotion details for one room as four strings: tcount, tranking, time and count. They are
 * parcelled field by field in declaration order, so GetRoomTGInfoRs can hold one through
 * writeValue and readValue.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomTGInfoRsEntity implements Parcelable {

	/*
	 * 推广状态 0未推广 1已推广
	 */
	public String tcount;
	/*
	 * 推广排序
	 */
	public String tranking;

	/*
	 * 推广剩余时间
	 */
	public String time;

	/*
	 * 推广费用
	 */
	public String count;


	public static final Parcelable.Creator<GetRoomTGInfoRsEntity> CREATOR = new Creator<GetRoomTGInfoRsEntity>() {

		@Override
		public GetRoomTGInfoRsEntity[] newArray(int size) {
			return new GetRoomTGInfoRsEntity[size];
		}

		// Reads tcount, tranking, time and count in writeToParcel's order; keep both methods
		// aligned when a field changes.
		@Override
		public GetRoomTGInfoRsEntity createFromParcel(Parcel source) {
			GetRoomTGInfoRsEntity getRoomTGInfoRs = new GetRoomTGInfoRsEntity();
			getRoomTGInfoRs.tcount = source.readString();
			getRoomTGInfoRs.tranking = source.readString();
			getRoomTGInfoRs.time = source.readString();
			getRoomTGInfoRs.count = source.readString();
			return getRoomTGInfoRs;

		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tcount);
		dest.writeString(tranking);
		dest.writeString(time);
		dest.writeString(count);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	
}
