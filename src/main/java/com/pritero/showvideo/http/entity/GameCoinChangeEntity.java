/*
 * Holds the values returned by a game-coin transfer and is the type of GameCoinChangeRs.key. It is
 * Parcelable so that reply can nest it through writeValue and readValue. The seven strings are
 * written and read in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCoinChangeEntity implements Parcelable{ 
	public String myGold;
	public String myGameBean;
	public String sign;
	public String type;
	public String totalCoin;
	public String count;
	public String command;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel must read in the same order as these writes, myGold through command.
		// All values stay strings, so nothing is parsed here.
		dest.writeString(myGold);
		dest.writeString(myGameBean);
		dest.writeString(sign);
		dest.writeString(type);
		dest.writeString(totalCoin);
		dest.writeString(count);
		dest.writeString(command);
	}

	  
	public static final Creator<GameCoinChangeEntity> CREATOR = new Creator<GameCoinChangeEntity>() {  
		  
		@Override  
		public GameCoinChangeEntity[] newArray(int size) {  
		    return new GameCoinChangeEntity[size];  
		}  
		  
		@Override  
		public GameCoinChangeEntity createFromParcel(Parcel source) {  
			GameCoinChangeEntity p = new GameCoinChangeEntity();
			p.myGold=source.readString();
			p.myGameBean=source.readString();
			p.sign=source.readString();
			p.type=source.readString();
			p.totalCoin=source.readString();
			p.count=source.readString();
			p.command=source.readString();

		    return p;  
		}  
	}; 
}
