/*
 * Holds a GetAgReward response made of result, msg and a GetAgDailyRewardInfoRsEntity key, and
 * moves it through a Parcel. createFromParcel reads the three values back in the order
 * writeToParcel wrote them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAgRewardRs implements Parcelable{
	public String result;
	public String msg;
	public GetAgDailyRewardInfoRsEntity key;

	public static final Parcelable.Creator<GetAgRewardRs> CREATOR = new Parcelable.Creator<GetAgRewardRs>()
	{
		public GetAgRewardRs createFromParcel(Parcel source)
		{
			GetAgRewardRs policy = new GetAgRewardRs();
			policy.result = source.readString();
			policy.msg = source.readString();
			// readValue needs the entity's class loader to rebuild the Parcelable that writeValue
			// stored with its class name; a null key written by writeValue comes back as null.
			policy.key = (GetAgDailyRewardInfoRsEntity) source.readValue(GetAgDailyRewardInfoRsEntity.class.getClassLoader());
			return policy;
		}

		public GetAgRewardRs[] newArray(int size)
		{
			return new GetAgRewardRs[size];
		}
	};
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeValue(key);
	}
}
