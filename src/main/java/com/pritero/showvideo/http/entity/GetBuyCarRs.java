/*
 * Holds a GetBuyCar response made of result, msg, type, des and a GetBuyCarRsEntity key, and
 * copies it through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRs implements Parcelable{
	public String result;
	public String msg;
	public String type;
	public String des;
	public GetBuyCarRsEntity key;
	  public void writeToParcel(Parcel dest, int flags)
	  {
		    dest.writeString(this.result);
		    dest.writeString(this.msg);
		    dest.writeString(this.type);
		    dest.writeString(this.des);
		    // writeValue records the key's class name ahead of its fields, or a null marker when
		    // key is null, so readValue can rebuild either case.
		    dest.writeValue(this.key);

	  }

	  public static final Parcelable.Creator<GetBuyCarRs> CREATOR = new Parcelable.Creator<GetBuyCarRs>()
	  {
	    public GetBuyCarRs createFromParcel(Parcel source)
	    {
	    	GetBuyCarRs ImageUrl = new GetBuyCarRs();
	      // Read order result, msg, type, des, key mirrors writeToParcel.
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      ImageUrl.type = source.readString();
	      ImageUrl.des = source.readString();
	      // The cast holds because readValue returns either the object rebuilt with
	      // GetBuyCarRsEntity's class loader or null.
	      ImageUrl.key = (GetBuyCarRsEntity) source.readValue(GetBuyCarRsEntity.class.getClassLoader());
	      return ImageUrl;
	    }

	    public GetBuyCarRs[] newArray(int size)
	    {
	      return new GetBuyCarRs[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }

}
