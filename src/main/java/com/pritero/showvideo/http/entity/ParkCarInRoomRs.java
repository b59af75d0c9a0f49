package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 座驾停入房间
 */
public class ParkCarInRoomRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;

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
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<ParkCarInRoomRs> CREATOR = new Parcelable.Creator<ParkCarInRoomRs>() {

		@Override
		public ParkCarInRoomRs createFromParcel(Parcel source) {
			ParkCarInRoomRs entity = new ParkCarInRoomRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			return entity;
		}

		@Override
		public ParkCarInRoomRs[] newArray(int size) {
			return new ParkCarInRoomRs[size];
		}
	};
}
