/*
 * Two strings, isonstealth and stealthname, that travel as the nested key of StealthSwitchRs. Both
 * methods handle them in the same order, isonstealth first.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StealthEntity implements Parcelable {

    public String isonstealth;
    public String stealthname;

    public static final Creator<StealthEntity> CREATOR = new Creator<StealthEntity>() {
        @Override
        public StealthEntity createFromParcel(Parcel source) {
            StealthEntity p = new StealthEntity();
            p.isonstealth = source.readString();
            p.stealthname = source.readString();
            return p;
        }

        @Override
        public StealthEntity[] newArray(int size) {
            return new StealthEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed; readString returns them as null.
        dest.writeString(isonstealth);
        dest.writeString(stealthname);
    }
}
