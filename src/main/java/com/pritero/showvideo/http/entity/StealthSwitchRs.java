/*
 * A reply with result and msg strings and a nested StealthEntity, carried through a Parcel. The
 * entity goes through writeValue and readValue so that its type is recorded alongside it.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StealthSwitchRs implements Parcelable {

    public String result;
    public String msg;
    public StealthEntity key;

    public static final Creator<StealthSwitchRs> CREATOR = new Creator<StealthSwitchRs>() {
        @Override
        public StealthSwitchRs createFromParcel(Parcel source) {
            // Reads result, msg, then key, mirroring writeToParcel.
            StealthSwitchRs p = new StealthSwitchRs();
            p.result = source.readString();
            p.msg = source.readString();
            // The loader of StealthEntity lets readValue rebuild the entity from the type stored
            // in the parcel. A key written as null comes back as null.
            p.key = (StealthEntity) source.readValue(StealthEntity.class.getClassLoader());
            return p;
        }

        @Override
        public StealthSwitchRs[] newArray(int size) {
            return new StealthSwitchRs[size];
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
        // Must stay after the two strings to match the order in createFromParcel.
        dest.writeValue(key);
    }
}
