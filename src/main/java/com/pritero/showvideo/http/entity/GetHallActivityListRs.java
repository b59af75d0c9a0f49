/*
 * Carries the hall activity list response, a result and a msg string plus
 * GetHallActivityListEntity items, and makes it Parcelable. writeToParcel and the CREATOR agree on
 * the field order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetHallActivityListRs implements Parcelable {

    public String result;
    public String msg;
    /**
     * Each element is parcelled and rebuilt through GetHallActivityListEntity's own writeToParcel
     * and CREATOR.
     */
    public ArrayList<GetHallActivityListEntity> list;

    public static final Creator<GetHallActivityListRs> CREATOR = new Creator<GetHallActivityListRs>() {
        @Override
        public GetHallActivityListRs createFromParcel(Parcel source) {
            // Reads result, msg and then list, matching writeToParcel field for field and in order.
            GetHallActivityListRs result = new GetHallActivityListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // The class loader lets readArrayList find GetHallActivityListEntity's CREATOR. A list
            // written as null comes back as null.
            result.list = source.readArrayList(GetHallActivityListEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetHallActivityListRs[] newArray(int size) {
            return new GetHallActivityListRs[size];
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
        dest.writeList(list);
    }
}
