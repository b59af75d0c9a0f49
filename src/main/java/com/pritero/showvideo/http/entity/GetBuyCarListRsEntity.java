/*
 * Describes one car entry, eight strings plus a list of GetBuyCarListValidityEntity items, and
 * moves it through a Parcel. writeToParcel writes the strings in a fixed order followed by the
 * typed list. createFromParcel reads them back in that same order into a new instance whose list
 * field is already allocated.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarListRsEntity implements Parcelable{

	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carvalue;//值
	public String carid;
	public String caroldvalue;//旧值
	public String carcount;
	public String category;
	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.carname);
	    dest.writeString(this.cargrowvalue);
	    dest.writeString(this.carimage);
	    dest.writeString(this.carvalue);
	    dest.writeString(this.carid);
	    dest.writeString(this.caroldvalue);
	    dest.writeString(this.carcount);
	    dest.writeString(this.category);
	    // writeTypedList stores the elements without class names, so the reader must supply the
	    // matching CREATOR, as createFromParcel does.
	    dest.writeTypedList(this.list);
	  }

	  public static final Parcelable.Creator<GetBuyCarListRsEntity> CREATOR = new Parcelable.Creator<GetBuyCarListRsEntity>()
	  {
	    public GetBuyCarListRsEntity createFromParcel(Parcel source)
	    {
	    	GetBuyCarListRsEntity ImageUrl = new GetBuyCarListRsEntity();
	      ImageUrl.carname = source.readString();
	      ImageUrl.cargrowvalue = source.readString();
	      ImageUrl.carimage = source.readString();
	      ImageUrl.carvalue = source.readString();
	      ImageUrl.carid = source.readString();
	      ImageUrl.caroldvalue = source.readString();
	      ImageUrl.carcount = source.readString();
	      ImageUrl.category = source.readString();
	      // readTypedList fills the list made by the field initializer, which already exists
	      // because initializers run in the constructor; each element is rebuilt with
	      // GetBuyCarListValidityEntity.CREATOR.
	      source.readTypedList(ImageUrl.list, GetBuyCarListValidityEntity.CREATOR);
	      return ImageUrl;
	    }

	    public GetBuyCarListRsEntity[] newArray(int size)
	    {
	      return new GetBuyCarListRsEntity[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }

	/**
	 * Must stay non-null: readTypedList adds into an existing list rather than creating one.
	 */
	public ArrayList<GetBuyCarListValidityEntity> list = new ArrayList<GetBuyCarListValidityEntity>();
}
