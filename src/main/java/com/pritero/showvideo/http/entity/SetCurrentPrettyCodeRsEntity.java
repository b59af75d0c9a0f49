/*
 * Wraps a single prettymark string so it can be nested as the key of SetCurrentPrettyCodeRs and
 * sent through a Parcel. Its one field is written and read as a string.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetCurrentPrettyCodeRsEntity implements Parcelable {
    public String prettymark;

    public static final Creator<SetCurrentPrettyCodeRsEntity> CREATOR = new Creator<SetCurrentPrettyCodeRsEntity>() {
        @Override
        public SetCurrentPrettyCodeRsEntity createFromParcel(Parcel source) {
            SetCurrentPrettyCodeRsEntity p = new SetCurrentPrettyCodeRsEntity();
            p.prettymark = source.readString();
            return p;
        }

        @Override
        public SetCurrentPrettyCodeRsEntity[] newArray(int size) {
            return new SetCurrentPrettyCodeRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null prettymark is written as null and comes back as null.
        dest.writeString(prettymark);
    }
}
