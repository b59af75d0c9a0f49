/*
 * A two-string reply, result and msg, that can travel in a Parcel. Both methods handle the strings
 * in the same order, result first.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetCurrentBuyCarRs implements Parcelable {

    public String result;
    public String msg;

    public static final Creator<SetCurrentBuyCarRs> CREATOR = new Creator<SetCurrentBuyCarRs>() {
        @Override
        public SetCurrentBuyCarRs createFromParcel(Parcel source) {
            SetCurrentBuyCarRs p = new SetCurrentBuyCarRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }

        @Override
        public SetCurrentBuyCarRs[] newArray(int size) {
            return new SetCurrentBuyCarRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, and readString gives them back as null.
        dest.writeString(result);
        dest.writeString(msg);
    }
}
