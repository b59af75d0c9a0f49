package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * des is declared below CREATOR but is parcelled third, after result and msg. list is never
 * parcelled.
 */
public class GetChatroomGameListRs implements Parcelable{
	public String result;
	public String msg;
	  public int describeContents()
	  {
	    return 0;
	  }

	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeString(this.result);
	    dest.writeString(this.msg);
	    dest.writeString(this.des);
	  }

	  public static final Parcelable.Creator<GetChatroomGameListRs> CREATOR = new Parcelable.Creator<GetChatroomGameListRs>()
	  {
	    public GetChatroomGameListRs createFromParcel(Parcel source)
	    {
	    	GetChatroomGameListRs ImageUrl = new GetChatroomGameListRs();
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      // Reading des last matches writeToParcel. Field declaration order does not matter here.
	      ImageUrl.des = source.readString();
	      return ImageUrl;
	    }

	    public GetChatroomGameListRs[] newArray(int size)
	    {
	      return new GetChatroomGameListRs[size];
	    }
	  };


	public String des;
	public ArrayList<ChatroomRsEntity>list;
}
