package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCoinChangeRs implements Parcelable {
	public String result;
	public String msg;
	public GameCoinChangeEntity key;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	 dest.writeString(result);
	 dest.writeString(msg);
	}

	  
	public static final Creator<GameCoinChangeRs> CREATOR = new Creator<GameCoinChangeRs>() {  
		  
		@Override  
		public GameCoinChangeRs[] newArray(int size) {  
		    return new GameCoinChangeRs[size];  
		}  
		  
		@Override  
		public GameCoinChangeRs createFromParcel(Parcel source) {  
			// Only result and msg travel through the Parcel. key is neither written nor read, so
			// it is null in the rebuilt object.
			GameCoinChangeRs p = new GameCoinChangeRs();  
			p.result=source.readString();
			p.msg=source.readString();
		    return p;  
		}  
	}; 
}
