package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the result, msg and nested GameCoinChangeEntity of a reply across a Parcel. It has the
 * same shape and field order as SendNewRedEnvelopeRs.
 */
public class SendRedEnvelopeRs implements Parcelable {

    public String result;
    public String msg;
    public GameCoinChangeEntity key;

    public static final Creator<SendRedEnvelopeRs> CREATOR = new Creator<SendRedEnvelopeRs>() {
        @Override
        public SendRedEnvelopeRs createFromParcel(Parcel source) {
            // Reads result, then msg, then key, mirroring writeToParcel. The two orders must stay in step.
            SendRedEnvelopeRs p = new SendRedEnvelopeRs();
            p.result = source.readString();
            p.msg = source.readString();
            // The loader of GameCoinChangeEntity lets readValue find the class recorded in the
            // parcel. A key written as null is read back as null.
            p.key = (GameCoinChangeEntity) source.readValue(GameCoinChangeEntity.class.getClassLoader());
            return p;
        }

        @Override
        public SendRedEnvelopeRs[] newArray(int size) {
            return new SendRedEnvelopeRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // Written with writeValue so that its type tag precedes it, which the readValue call in
        // createFromParcel depends on.
        dest.writeValue(key);
    }
}
