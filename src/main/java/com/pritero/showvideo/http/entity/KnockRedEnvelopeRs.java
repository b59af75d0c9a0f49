/*
 * Carries the reply to opening a red envelope: result, msg and a nested KnockRedEnvelopeEntity
 * under key. It is passed between Android components as a Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockRedEnvelopeRs  implements Parcelable {//敲开红包回复
	public String result;
	public String msg;
	public KnockRedEnvelopeEntity key;
	
	public static final Creator<KnockRedEnvelopeRs> CREATOR = new Creator<KnockRedEnvelopeRs>() {
		@Override
		public KnockRedEnvelopeRs createFromParcel(Parcel source) {
			// Mirrors writeToParcel: result, msg, then key. Any field added must go to
			// the same position in both.
			KnockRedEnvelopeRs vo = new KnockRedEnvelopeRs();
			vo.result = source.readString();
			vo.msg = source.readString();
			// readValue finds the nested class from the type tag that writeValue stored, using
			// this class loader. A null key comes back as null.
			vo.key = (KnockRedEnvelopeEntity) source.readValue(KnockRedEnvelopeEntity.class.getClassLoader());
			
			return vo;
		}
		
		@Override
		public KnockRedEnvelopeRs[] newArray(int size) {
			return new KnockRedEnvelopeRs[size];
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
		// writeValue stores the entity's class with its data, which lets readValue rebuild it
		// without a CREATOR passed in.
		dest.writeValue(this.key);
	}
}
