/*
 * Generic server reply holding a result code, a message and an optional dialog entity, parcelled
 * as two strings followed by the nested ServerResponseRsEntity.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用返回
 */
public class ServerResponseRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ServerResponseRsEntity key;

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
		// writeParcelable records the class name of key before its fields and accepts null, which
		// readParcelable later turns back into null.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<ServerResponseRs> CREATOR = new Parcelable.Creator<ServerResponseRs>() {

		@Override
		public ServerResponseRs createFromParcel(Parcel source) {
			ServerResponseRs entity = new ServerResponseRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// The entity's class loader is passed so the class name stored for key can be resolved
			// when the parcel is read.
			entity.key = source.readParcelable(ServerResponseRsEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public ServerResponseRs[] newArray(int size) {
			return new ServerResponseRs[size];
		}
	};
}
