package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * des and list are declared below CREATOR but are parcelled third and fourth, after result and
 * msg.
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
	    dest.writeList(this.list);
	  }

	  public static final Parcelable.Creator<GetChatroomGameListRs> CREATOR = new Parcelable.Creator<GetChatroomGameListRs>()
	  {
	    public GetChatroomGameListRs createFromParcel(Parcel source)
	    {
	    	GetChatroomGameListRs ImageUrl = new GetChatroomGameListRs();
	      ImageUrl.result = source.readString();
	      ImageUrl.msg = source.readString();
	      // Reading des and list last matches writeToParcel. Declaration order does not matter here.
	      ImageUrl.des = source.readString();
	      ImageUrl.list = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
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
