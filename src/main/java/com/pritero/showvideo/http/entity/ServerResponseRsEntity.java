/*
 * Holds the title and body text of a prompt dialog carried in ServerResponseRs.key, and parcels
 * them as two strings in a fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用返回的key：提示对话框
 */
public class ServerResponseRsEntity implements Parcelable {

	/**
	 * 对话框标题
	 */
	public String tdialog;
	/**
	 * 对话框内容
	 */
	public String cdialog;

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
		// The title goes first, so the nested parcel for ServerResponseRs.key holds the class name
		// followed by just these two strings.
		dest.writeString(tdialog);
		dest.writeString(cdialog);
	}

	/**
	 * readParcelable in ServerResponseRs uses this public static CREATOR to rebuild the dialog
	 * entity.
	 */
	public static final Parcelable.Creator<ServerResponseRsEntity> CREATOR = new Parcelable.Creator<ServerResponseRsEntity>() {

		@Override
		public ServerResponseRsEntity createFromParcel(Parcel source) {
			ServerResponseRsEntity entity = new ServerResponseRsEntity();
			entity.tdialog = source.readString();
			entity.cdialog = source.readString();
			return entity;
		}

		@Override
		public ServerResponseRsEntity[] newArray(int size) {
			return new ServerResponseRsEntity[size];
		}
	};
}
