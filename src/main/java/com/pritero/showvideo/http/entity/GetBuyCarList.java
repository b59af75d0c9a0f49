/*
 * Carries a type string through a Parcel. writeToParcel writes only type and createFromParcel
 * reads only that one value, so list is null on any copy rebuilt from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarList extends BaseRequest implements Parcelable{

	/**
	 * Not parcelled, so it must be set again on an unparcelled copy if a caller needs it.
	 */
	public ArrayList<GetBuyCarListRsEntity> list;
	public String type;
	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.type);
	  }

	  public static final Parcelable.Creator<GetBuyCarList> CREATOR = new Parcelable.Creator<GetBuyCarList>()
	  {
	    public GetBuyCarList createFromParcel(Parcel source)
	    {
	    	GetBuyCarList ImageUrl = new GetBuyCarList();
	      ImageUrl.type = source.readString();
	      return ImageUrl;
	    }

	    public GetBuyCarList[] newArray(int size)
	    {
	      return new GetBuyCarList[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }
}
