/*
 * Holds the daily salary figures for a family territory. It is Parcelable so
 * GetAgDailyRewardInfoRs can nest it through writeValue and readValue. All seven values stay
 * strings and are written and read in the same fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAgDailyRewardInfoRsEntity implements Parcelable {  
	public String csumereward;
	public String noreceive;
	public String armypaytotal;
	public String dvforce;
	public String armyquotiety;
	public String myarmypay;
	public String isreceive;



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, csumereward through isreceive, is the layout in the Parcel. createFromParcel
		// reads by position, so any change here must be mirrored there or later fields shift.
		dest.writeString(csumereward);
		dest.writeString(noreceive);
		dest.writeString(armypaytotal);
		dest.writeString(dvforce);
		dest.writeString(armyquotiety);
		dest.writeString(myarmypay);
		dest.writeString(isreceive);
	}

	public static final Creator<GetAgDailyRewardInfoRsEntity> CREATOR = new Creator<GetAgDailyRewardInfoRsEntity>() {  
		  
		@Override  
		public GetAgDailyRewardInfoRsEntity[] newArray(int size) {  
		    return new GetAgDailyRewardInfoRsEntity[size];  
		}  
		  
		@Override  
		public GetAgDailyRewardInfoRsEntity createFromParcel(Parcel source) {  
			GetAgDailyRewardInfoRsEntity p = new GetAgDailyRewardInfoRsEntity();
			p.csumereward=source.readString();
			p.noreceive=source.readString();
			p.armypaytotal=source.readString();
			p.dvforce=source.readString();
			p.armyquotiety=source.readString();
			p.myarmypay=source.readString();
			p.isreceive=source.readString();
		    return p;  
		}  
	}; 
}
