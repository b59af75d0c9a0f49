/*
 * Wraps a response of result, msg and a list of GetBuyCarList items for passing through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<GetBuyCarList> list;

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		// writeList writes each element with writeValue, so each GetBuyCarList is stored with its
		// class name and, through its own writeToParcel, only its type string.
		dest.writeList(list);
	}

	public static final Parcelable.Creator<GetBuyCarListRs> CREATOR = new Parcelable.Creator<GetBuyCarListRs>()
	{
		public GetBuyCarListRs createFromParcel(Parcel source)
		{
			GetBuyCarListRs policy = new GetBuyCarListRs();
			// Reads follow the write order: result, msg, then list.
			policy.result = source.readString();
			policy.msg = source.readString();
			// readArrayList uses the GetBuyCarList class loader to resolve those class names; a
			// list written as null reads back as null.
			policy.list = source.readArrayList(GetBuyCarList.class.getClassLoader());
			return policy;
		}

		public GetBuyCarListRs[] newArray(int size)
		{
			return new GetBuyCarListRs[size];
		}
	};
	public int describeContents()
	{
		return 0;
	}
}
