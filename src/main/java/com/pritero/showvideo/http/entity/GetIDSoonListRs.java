/*
 * Carries the upcoming goods list response, a result and a msg string plus GetIDSoonEntity items,
 * and makes it Parcelable. Each element is parcelled through GetIDSoonEntity's own writeToParcel
 * and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetIDSoonListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetIDSoonEntity> list;

    public static final Parcelable.Creator<GetIDSoonListRs> CREATOR = new Parcelable.Creator<GetIDSoonListRs>() {
        @Override
        public GetIDSoonListRs createFromParcel(Parcel source) {
            // Reads result, msg, list, in the order writeToParcel writes them. New fields need
            // the same position on both sides.
            GetIDSoonListRs result = new GetIDSoonListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // The class loader is needed for readArrayList to locate GetIDSoonEntity's CREATOR. A
            // list written as null stays null rather than becoming empty.
            result.list = source.readArrayList(GetIDSoonEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetIDSoonListRs[] newArray(int size) {
            return new GetIDSoonListRs[size];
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
