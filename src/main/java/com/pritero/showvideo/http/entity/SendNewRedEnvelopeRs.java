/*
 * Holds a reply with result and msg strings and a nested GameCoinChangeEntity, and passes it
 * through a Parcel. writeToParcel and CREATOR must keep the same field order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendNewRedEnvelopeRs implements Parcelable {

    public String result;
    public String msg;
    public GameCoinChangeEntity key;

    public static final Creator<SendNewRedEnvelopeRs> CREATOR = new Creator<SendNewRedEnvelopeRs>() {
        @Override
        public SendNewRedEnvelopeRs createFromParcel(Parcel source) {
            // The fields are read in the order writeToParcel writes them: result, msg, then key.
            SendNewRedEnvelopeRs p = new SendNewRedEnvelopeRs();
            p.result = source.readString();
            p.msg = source.readString();
            // readValue reads the type tag that writeValue stored, then rebuilds the object
            // through the loader of GameCoinChangeEntity. A null key comes back as null, and the
            // cast accepts null.
            p.key = (GameCoinChangeEntity) source.readValue(GameCoinChangeEntity.class.getClassLoader());
            return p;
        }

        @Override
        public SendNewRedEnvelopeRs[] newArray(int size) {
            return new SendNewRedEnvelopeRs[size];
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
        // writeValue, unlike writeString, records the value's type first, which readValue needs in
        // order to rebuild the nested entity.
        dest.writeValue(key);
    }
}
