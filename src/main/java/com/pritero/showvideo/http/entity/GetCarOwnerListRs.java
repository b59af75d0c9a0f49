/*
 * Wraps a list response of result, msg and UserInfoRsEntity items, and moves it through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetCarOwnerListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity>list;
	

	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.result);
	    dest.writeString(this.msg);
	    // writeList stores each element with writeValue, so every element must be of a type
	    // writeValue accepts.
	    dest.writeList(this.list);
	  }

	  public static final Parcelable.Creator<GetCarOwnerListRs> CREATOR = new Parcelable.Creator<GetCarOwnerListRs>()
	  {
	    public GetCarOwnerListRs createFromParcel(Parcel source)
	    {
	    	GetCarOwnerListRs ImageUrl = new GetCarOwnerListRs();
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      // The UserInfoRsEntity class loader lets readArrayList find the element classes named in
	      // the Parcel; a null list reads back as null.
	      ImageUrl.list = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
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
