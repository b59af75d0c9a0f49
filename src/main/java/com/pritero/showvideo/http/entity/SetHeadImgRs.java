/*
 * Holds one string, res, with a getter and setter, and carries it through a Parcel. It can be
 * built empty or from the first element of a string array.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetHeadImgRs implements Parcelable {
    private String res;

    /**
     * Only info[0] is used. info must be non-null and hold at least one element, or the
     * constructor throws.
     */
    public SetHeadImgRs(String[] info) {
        super();
        this.res = info[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(res);
    }

    public static final Creator<SetHeadImgRs> CREATOR = new Creator<SetHeadImgRs>() {
        @Override
        public SetHeadImgRs createFromParcel(Parcel source) {
            SetHeadImgRs p = new SetHeadImgRs();
            p.res = source.readString();
            return p;
        }

        @Override
        public SetHeadImgRs[] newArray(int size) {
            return new SetHeadImgRs[size];
        }
    };

    /**
     * CREATOR uses this no-argument constructor and then sets res from the parcel.
     */
    public SetHeadImgRs() {
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    @Override
    public String toString() {
        // Delegates to Object, so the text shows the class name and hash code, not res.
        return super.toString();
    }
}
