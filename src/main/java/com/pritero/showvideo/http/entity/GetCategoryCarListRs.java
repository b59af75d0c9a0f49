/*
 * Wraps a category car list of result, msg and GetBuyCarListRsEntity items for passing through a
 * Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetCategoryCarListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<GetBuyCarListRsEntity>list;
	  public int describeContents()
	  {
	    return 0;
	  }

	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.result);
	    dest.writeString(this.msg);
	    // Each element goes through writeValue, which for a Parcelable calls that object's own
	    // writeToParcel, so every GetBuyCarListRsEntity also carries its validity list.
	    dest.writeList(this.list);
	  }

	  public static final Parcelable.Creator<GetCategoryCarListRs> CREATOR = new Parcelable.Creator<GetCategoryCarListRs>()
	  {
	    public GetCategoryCarListRs createFromParcel(Parcel source)
	    {
	    	GetCategoryCarListRs ImageUrl = new GetCategoryCarListRs();
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      // Reads result and msg, then the list, to match writeToParcel; the element class loader
	      // is needed to resolve the GetBuyCarListRsEntity class names.
	      ImageUrl.list = source.readArrayList(GetBuyCarListRsEntity.class.getClassLoader());
	      return ImageUrl;
	    }

	    public GetCategoryCarListRs[] newArray(int size)
	    {
	      return new GetCategoryCarListRs[size];
	    }
	  };
}
