/*
 * Wraps a guardian response of result, msg, a SelectGuardianListEntity list and a
 * GuardianPriceListEntity list. It moves result, msg and list through a Parcel in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * plist is not parcelled. A copy rebuilt by createFromParcel has only result, msg and list.
 */
public class GetDefaultGuardianRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<SelectGuardianListEntity> list;
	public ArrayList<GuardianPriceListEntity> plist;
	  public int describeContents()
	  {
	    return 0;
	  }

	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.result);
	    dest.writeString(this.msg);
	    // writeList writes each SelectGuardianListEntity through writeValue with its class name,
	    // so createFromParcel can rebuild them.
	    dest.writeList(this.list);
	  }

	  public static final Parcelable.Creator<GetDefaultGuardianRs> CREATOR = new Parcelable.Creator<GetDefaultGuardianRs>()
	  {
	    public GetDefaultGuardianRs createFromParcel(Parcel source)
	    {
	    	GetDefaultGuardianRs ImageUrl = new GetDefaultGuardianRs();
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      // Reads in write order; the SelectGuardianListEntity class loader resolves the element
	      // classes, and a null list comes back as null.
	      ImageUrl.list = source.readArrayList(SelectGuardianListEntity.class.getClassLoader());
	      return ImageUrl;
	    }

	    public GetDefaultGuardianRs[] newArray(int size)
	    {
	      return new GetDefaultGuardianRs[size];
	    }
	  };
}
