/*
 * Holds the five strings carried in a GetBuyCarRs key: carname, cargrowvalue, carimage, carid and
 * myGold. It moves them through a Parcel in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRsEntity implements Parcelable{
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carid;
	public String myGold;
	  public int describeContents()
	  {
	    return 0;
	  }

	  /**
	   * This write order is the contract for createFromParcel; a new field has to be added to both
	   * methods at the same position.
	   */
	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.carname);
	    dest.writeString(this.cargrowvalue);
	    dest.writeString(this.carimage);
	    dest.writeString(this.carid);
	    dest.writeString(this.myGold);
	  }

	  public static final Parcelable.Creator<GetBuyCarRsEntity> CREATOR = new Parcelable.Creator<GetBuyCarRsEntity>()
	  {
	    public GetBuyCarRsEntity createFromParcel(Parcel source)
	    {
	    	// Reads the five strings in write order; a null string written by writeString reads
	    	// back as null.
	    	GetBuyCarRsEntity currency = new GetBuyCarRsEntity();
	      currency.carname = source.readString();
	      currency.cargrowvalue = source.readString();
	      currency.carimage = source.readString();
	      currency.carid = source.readString();
	      currency.myGold = source.readString();
	      return currency;
	    }

	    public GetBuyCarRsEntity[] newArray(int size)
	    {
	      return new GetBuyCarRsEntity[size];
	    }
	  };
}
