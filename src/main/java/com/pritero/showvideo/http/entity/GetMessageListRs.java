/*
 * Parcelable reply for a message page. It holds the result and message strings plus a list of
 * MessageEntityRs, the same entry type GetLatestMessageRs uses for its single latest messages.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class GetMessageListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<MessageEntityRs> list;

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
		// writeTypedList records the list size first, and a null list gets a marker that reads
		// back as null rather than an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetMessageListRs> CREATOR = new Parcelable.Creator<GetMessageListRs>() {

		@Override
		public GetMessageListRs createFromParcel(Parcel source) {
			GetMessageListRs entity = new GetMessageListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// MessageEntityRs.CREATOR rebuilds each entry, so a change to that class's parcel
			// layout affects this list too.
			entity.list = source.createTypedArrayList(MessageEntityRs.CREATOR);
			return entity;
		}

		@Override
		public GetMessageListRs[] newArray(int size) {
			return new GetMessageListRs[size];
		}
	};
}
