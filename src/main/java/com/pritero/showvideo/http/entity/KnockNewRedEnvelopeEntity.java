/*
 * Holds the result of opening a new red envelope: the coins obtained and the user's gold balance,
 * both as strings. KnockNewRedEnvelopeRs nests it under key. Its parcel form is getcoin then
 * myGold, and CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockNewRedEnvelopeEntity implements Parcelable {//敲开新红包回复实体
	public String getcoin;
	public String myGold;
	
	public static final Creator<KnockNewRedEnvelopeEntity> CREATOR = new Creator<KnockNewRedEnvelopeEntity>() {
		@Override
		public KnockNewRedEnvelopeEntity createFromParcel(Parcel source) {
			KnockNewRedEnvelopeEntity vo = new KnockNewRedEnvelopeEntity();
			vo.getcoin = source.readString();
			vo.myGold = source.readString();
			return vo;
		}
		
		@Override
		public KnockNewRedEnvelopeEntity[] newArray(int size) {
			return new KnockNewRedEnvelopeEntity[size];
		}
	};
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeString(this.getcoin);
		dest.writeString(this.myGold);
	}
}
