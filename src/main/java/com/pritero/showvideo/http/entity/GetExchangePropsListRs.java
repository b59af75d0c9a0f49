/*
 * Carries the exchange prop list response, a result and a msg string plus a list of
 * GetExchangePropsListEntity items, and makes it Parcelable. discount and myIntegral are public
 * fields on the object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetExchangePropsListRs implements Parcelable {

    public String result;
    public String msg;
    public String discount;
    public String myIntegral;

    /**
     * Each element is parcelled through its own writeToParcel and rebuilt through
     * GetExchangePropsListEntity.CREATOR.
     */
    public ArrayList<GetExchangePropsListEntity> list;

    public static final Creator<GetExchangePropsListRs> CREATOR = new Creator<GetExchangePropsListRs>() {
        @Override
        public GetExchangePropsListRs createFromParcel(Parcel source) {
            // Reads result, msg, list, the order writeToParcel uses. A new field must be added
            // at the same position on both sides.
            GetExchangePropsListRs result = new GetExchangePropsListRs();
            result.result = source.readString();
            result.msg = source.readString();
            result.list = source.readArrayList(GetExchangePropsListEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetExchangePropsListRs[] newArray(int size) {
            return new GetExchangePropsListRs[size];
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
        // writeList records a null list as a marker, and readArrayList turns that marker back into
        // null, so an absent list stays null rather than becoming empty.
        dest.writeList(list);
    }
}
