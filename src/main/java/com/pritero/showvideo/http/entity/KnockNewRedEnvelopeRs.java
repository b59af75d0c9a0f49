package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockNewRedEnvelopeRs  implements Parcelable {//敲开新红包回复
	public String result;
	public String msg;
	public KnockNewRedEnvelopeEntity key;
	
	public static final Creator<KnockNewRedEnvelopeRs> CREATOR = new Creator<KnockNewRedEnvelopeRs>() {
		@Override
		public KnockNewRedEnvelopeRs createFromParcel(Parcel source) {
			// Reads result, msg, key, the order writeToParcel writes them. Any new field must take
			// the same position on both sides.
			KnockNewRedEnvelopeRs vo = new KnockNewRedEnvelopeRs();
			vo.result = source.readString();
			vo.msg = source.readString();
			vo.key = (KnockNewRedEnvelopeEntity) source.readValue(KnockNewRedEnvelopeEntity.class.getClassLoader());
			
			return vo;
		}
		
		@Override
		public KnockNewRedEnvelopeRs[] newArray(int size) {
			return new KnockNewRedEnvelopeRs[size];
		}
	};
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {	
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeValue(this.key);
	}
}
