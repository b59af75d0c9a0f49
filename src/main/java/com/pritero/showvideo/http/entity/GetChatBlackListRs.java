/*
 * Wraps a response of result, msg and a list of UserInfoRsEntity items, and moves it through a
 * Parcel with the same three-step order in both directions.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetChatBlackListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity>list;
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		// writeList writes a null list as a null marker, which reads back as null.
		dest.writeList(list);
	}

	public static final Parcelable.Creator<GetChatBlackListRs> CREATOR = new Parcelable.Creator<GetChatBlackListRs>()
	{
		public GetChatBlackListRs createFromParcel(Parcel source)
		{
			GetChatBlackListRs policy = new GetChatBlackListRs();
			policy.result = source.readString();
			policy.msg = source.readString();
			// readArrayList needs the UserInfoRsEntity class loader to rebuild elements that were
			// written with their class names.
			policy.list = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
			return policy;
		}

		public GetChatBlackListRs[] newArray(int size)
		{
			return new GetChatBlackListRs[size];
		}
	};
	public int describeContents()
	{
		return 0;
	}
}
