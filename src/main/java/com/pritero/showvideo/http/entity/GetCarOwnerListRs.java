package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * list is not parcelled. After createFromParcel only result and msg are set.
 */
public class GetCarOwnerListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity>list;
	

	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.result);
	    dest.writeString(this.msg);
	  }

	  public static final Parcelable.Creator<GetCarOwnerListRs> CREATOR = new Parcelable.Creator<GetCarOwnerListRs>()
	  {
	    public GetCarOwnerListRs createFromParcel(Parcel source)
	    {
	    	GetCarOwnerListRs ImageUrl = new GetCarOwnerListRs();
	      // Same order as writeToParcel, so both sides must change together.
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      return ImageUrl;
	    }

	    public GetCarOwnerListRs[] newArray(int size)
	    {
	      return new GetCarOwnerListRs[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }


}
