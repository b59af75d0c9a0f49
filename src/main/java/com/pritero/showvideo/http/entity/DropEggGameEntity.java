/*
 * Parcelable payload of the drop-egg game response: the player's gold and game-bean balances plus
 * a product id and count. All four are strings in a fixed parcel order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DropEggGameEntity implements Parcelable{
	public String myGold;
	public String myGameBean;
	public String productid	;
	public String count	;
	 public int describeContents(){
         return 0;  
     }  
	 /**
	  * createFromParcel repeats the order myGold, myGameBean, productid, count. Since every value
	  * is a string, swapping two writes would silently swap the balances instead of failing.
	  */
	 public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(myGold); 
		 dest.writeString(myGameBean);	
		 dest.writeString(productid);	
		 dest.writeString(count);	
	 }  
	  
	 public static final Creator<DropEggGameEntity> CREATOR=new Creator<DropEggGameEntity>() {   
       public DropEggGameEntity createFromParcel(Parcel source) {  
     	  DropEggGameEntity dropEggGameEntity=new DropEggGameEntity();
     	  dropEggGameEntity.myGold=source.readString();
     	  dropEggGameEntity.myGameBean=source.readString();
     	  dropEggGameEntity.productid=source.readString();
     	  dropEggGameEntity.count=source.readString();
           return dropEggGameEntity;  
       }  
  
       public DropEggGameEntity[] newArray(int size) {  
           return new DropEggGameEntity[size];  
       }  
};  
}
