/*
 * Holds the coins obtained from opening a red envelope as a single string, nested under key in
 * KnockRedEnvelopeRs. Its whole parcel form is that one string, written by writeToParcel and read
 * back by CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockRedEnvelopeEntity implements Parcelable {//敲开红包回复实体
	public String getcoin;
	
	public static final Creator<KnockRedEnvelopeEntity> CREATOR = new Creator<KnockRedEnvelopeEntity>() {
		@Override
		public KnockRedEnvelopeEntity createFromParcel(Parcel source) {
			KnockRedEnvelopeEntity vo = new KnockRedEnvelopeEntity();
			vo.getcoin = source.readString();

			return vo;
		}
		
		@Override
		public KnockRedEnvelopeEntity[] newArray(int size) {
			return new KnockRedEnvelopeEntity[size];
		}
	};
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeString(this.getcoin);
	}
}
