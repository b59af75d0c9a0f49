/*
 * Holds four strings, validity, type, value and des, for one entry of a car's list, and moves them
 * through a Parcel in that fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarListValidityEntity implements Parcelable {
	public String validity;
	public String type;
	public String value;
	public String des;

	  public void writeToParcel(Parcel dest, int flags)
	  {
		    dest.writeString(this.validity);
		    dest.writeString(this.type);
		    dest.writeString(this.value);
		    dest.writeString(this.des);

	  }

	  /**
	   * GetBuyCarListRsEntity rebuilds these through readTypedList with this CREATOR, so the read
	   * order here must match writeToParcel exactly or every later field in the stream shifts.
	   */
	  public static final Parcelable.Creator<GetBuyCarListValidityEntity> CREATOR = new Parcelable.Creator<GetBuyCarListValidityEntity>()
	  {
	    public GetBuyCarListValidityEntity createFromParcel(Parcel source)
	    {
	    	GetBuyCarListValidityEntity ImageUrl = new GetBuyCarListValidityEntity();
		      ImageUrl.validity = source.readString();
		      ImageUrl.type = source.readString();
		      ImageUrl.value = source.readString();
		      ImageUrl.des = source.readString();
		      return ImageUrl;

	    }

	    public GetBuyCarListValidityEntity[] newArray(int size)
	    {
	      return new GetBuyCarListValidityEntity[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }


}
