/*
 * Wraps the egg game response, a result code, a message and a DropEggGameEntity under key, and
 * parcels the nested entity along with its class name.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 砸蛋游戏
 */
public class NewDropEggGameRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public DropEggGameEntity key;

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
		// writeParcelable handles a null key by writing a null marker, which readParcelable turns
		// back into null.
		dest.writeParcelable(key, flags);
	}

	public static final Parcelable.Creator<NewDropEggGameRs> CREATOR = new Parcelable.Creator<NewDropEggGameRs>() {

		@Override
		public NewDropEggGameRs createFromParcel(Parcel source) {
			NewDropEggGameRs entity = new NewDropEggGameRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// DropEggGameEntity's class loader resolves the stored class name.
			entity.key = source.readParcelable(DropEggGameEntity.class.getClassLoader());
			return entity;
		}

		@Override
		public NewDropEggGameRs[] newArray(int size) {
			return new NewDropEggGameRs[size];
		}
	};
}
