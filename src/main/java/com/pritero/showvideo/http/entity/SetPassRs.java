/*
 * A reply with three strings, result, msg and key, carried through a Parcel. CREATOR reads them in
 * the order writeToParcel writes them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetPassRs implements Parcelable {
    /**
     * Declaring CREATOR before the fields is fine, because it only touches them when
     * createFromParcel runs on a new instance.
     */
    public static final Creator<SetPassRs> CREATOR = new Creator<SetPassRs>() {
        @Override
        public SetPassRs createFromParcel(Parcel source) {
            SetPassRs p = new SetPassRs();
            p.result = source.readString();
            p.msg = source.readString();
            p.key = source.readString();
            return p;
        }

        @Override
        public SetPassRs[] newArray(int size) {
            return new SetPassRs[size];
        }
    };
    public String result;
    public String msg;
    public String key;
    /**
     * Used by CREATOR. All fields start as null until they are read or assigned.
     */
    public SetPassRs() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
