/*
 * Holds a gift list response and moves part of it through a Parcel. result, msg, type, gversion
 * and the GoodsListRsEntity list are written and read back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Only the four strings and list are parcelled. glist and mlist are not written and are null
 * after createFromParcel.
 */
public class GetDGiftListRs implements Parcelable{
	public String result;
	public String msg;
	public ArrayList<GoodsListRsEntity> list;
	public ArrayList<GiftAnimEntity> glist;
	public ArrayList<MedalEntity> mlist;
	public String type;
	public String gversion;
	  public void writeToParcel(Parcel dest, int flags)
	  {
		    dest.writeString(this.result);
		    dest.writeString(this.msg);
		    // type and gversion are written ahead of the list even though they are declared after
		    // it, so the reader takes the two strings first.
		    dest.writeString(this.type);
		    dest.writeString(this.gversion);
		    // writeList stores each GoodsListRsEntity through writeValue with its class name; a
		    // null list is written as a null marker.
		    dest.writeList(this.list);

	  }

	  public static final Parcelable.Creator<GetDGiftListRs> CREATOR = new Parcelable.Creator<GetDGiftListRs>()
	  {
	    public GetDGiftListRs createFromParcel(Parcel source)
	    {
	    	GetDGiftListRs ImageUrl = new GetDGiftListRs();
	      // Reads mirror writeToParcel: result, msg, type, gversion, list.
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      ImageUrl.type = source.readString();
	      ImageUrl.gversion = source.readString();
	      // The GoodsListRsEntity class loader resolves the element classes; a null list reads
	      // back as null.
	      ImageUrl.list = source.readArrayList(GoodsListRsEntity.class.getClassLoader());
	      return ImageUrl;
	    }

	    public GetDGiftListRs[] newArray(int size)
	    {
	      return new GetDGiftListRs[size];
	    }
	  };

	  public int describeContents()
	  {
	    return 0;
	  }

}
