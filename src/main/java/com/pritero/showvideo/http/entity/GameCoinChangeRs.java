/*
 * Carries the game-coin transfer reply as a Parcelable. writeToParcel writes result, msg and the
 * nested GameCoinChangeEntity key, and CREATOR reads them back in the same order.
 */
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
	 dest.writeValue(key);
	}

	  
	public static final Creator<GameCoinChangeRs> CREATOR = new Creator<GameCoinChangeRs>() {  
		  
		@Override  
		public GameCoinChangeRs[] newArray(int size) {  
		    return new GameCoinChangeRs[size];  
		}  
		  
		@Override  
		public GameCoinChangeRs createFromParcel(Parcel source) {  
			GameCoinChangeRs p = new GameCoinChangeRs();  
			p.result=source.readString();
			p.msg=source.readString();
			// readValue uses GameCoinChangeEntity's class loader to find that class's CREATOR, and
			// a null key round-trips as null.
			p.key=(GameCoinChangeEntity) source.readValue(GameCoinChangeEntity.class.getClassLoader());
		    return p;  
		}  
	}; 
}
