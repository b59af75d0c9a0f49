/*
 * Carries the latest-message reply as a Parcelable. It holds the result and message strings plus
 * one MessageEntityRs for each message kind, any of which may be null. writeToParcel and CREATOR
 * must agree on the five-field order: result, msg, skey, pkey, agkey.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最新消息
 */
public class GetLatestMessageRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	/**
	 * 最新系统消息
	 */
	public MessageEntityRs skey;
	/**
	 * 最新私信
	 */
	public MessageEntityRs pkey;
	/**
	 * 最新活动消息
	 */
	public MessageEntityRs agkey;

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
		// Each entry goes through writeParcelable, so a missing message kind (null) survives the
		// round trip as null instead of failing.
		dest.writeParcelable(skey, flags);
		dest.writeParcelable(pkey, flags);
		dest.writeParcelable(agkey, flags);
	}

	public static final Parcelable.Creator<GetLatestMessageRs> CREATOR = new Parcelable.Creator<GetLatestMessageRs>() {

		@Override
		public GetLatestMessageRs createFromParcel(Parcel source) {
			GetLatestMessageRs entity = new GetLatestMessageRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The three reads must stay in skey, pkey, agkey order. All three share one type, so a
			// swap would not fail and would instead put messages under the wrong kind.
			entity.skey = source.readParcelable(MessageEntityRs.class.getClassLoader());
			entity.pkey = source.readParcelable(MessageEntityRs.class.getClassLoader());
			entity.agkey = source.readParcelable(MessageEntityRs.class.getClassLoader());
			return entity;
		}

		@Override
		public GetLatestMessageRs[] newArray(int size) {
			return new GetLatestMessageRs[size];
		}
	};
}
