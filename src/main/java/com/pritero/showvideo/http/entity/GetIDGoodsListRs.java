/*
 * Carries the goods list response, a result and a msg string plus GetIDGoodsInfoEntity items, and
 * makes it Parcelable. Each element carries the full twenty-one-field goods record through its own
 * Parcelable code.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetIDGoodsListRs implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetIDGoodsInfoEntity> list;

    public static final Creator<GetIDGoodsListRs> CREATOR = new Creator<GetIDGoodsListRs>() {
        @Override
        public GetIDGoodsListRs createFromParcel(Parcel source) {
            // The read order must match writeToParcel: result first, then msg, then list.
            GetIDGoodsListRs result = new GetIDGoodsListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // The class loader lets readArrayList find GetIDGoodsInfoEntity's CREATOR. A list
            // written as null is read back as null.
            result.list = source.readArrayList(GetIDGoodsInfoEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetIDGoodsListRs[] newArray(int size) {
            return new GetIDGoodsListRs[size];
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
