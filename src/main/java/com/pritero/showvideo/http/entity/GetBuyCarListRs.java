package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * result and msg are the only parcelled fields. list is not carried and comes back null.
 */
public class GetBuyCarListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<GetBuyCarList> list;

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<GetBuyCarListRs> CREATOR = new Parcelable.Creator<GetBuyCarListRs>()
	{
		public GetBuyCarListRs createFromParcel(Parcel source)
		{
			GetBuyCarListRs policy = new GetBuyCarListRs();
			// Reads follow the write order: result, then msg.
			policy.result = source.readString();
			policy.msg = source.readString();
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
