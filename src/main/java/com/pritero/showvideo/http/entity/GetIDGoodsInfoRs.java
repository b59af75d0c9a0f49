/*
 * Carries the goods info response, a result and a msg string plus one GetIDGoodsInfoEntity under
 * key, and makes it Parcelable. The CREATOR reads the fields in the order writeToParcel writes
 * them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDGoodsInfoRs implements Parcelable {

    public String result;
    public String msg;
    public GetIDGoodsInfoEntity key;

    public static final Creator<GetIDGoodsInfoRs> CREATOR = new Creator<GetIDGoodsInfoRs>() {
        @Override
        public GetIDGoodsInfoRs createFromParcel(Parcel source) {
            // Reads result, msg and then key, in the same order writeToParcel uses.
            GetIDGoodsInfoRs result = new GetIDGoodsInfoRs();
            result.result = source.readString();
            result.msg = source.readString();
            // readValue returns Object, so the cast assumes the parcel holds a
            // GetIDGoodsInfoEntity. The class loader lets it find that type's CREATOR. A key
            // written as null reads back as null.
            result.key = (GetIDGoodsInfoEntity) source.readValue(GetIDGoodsInfoEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetIDGoodsInfoRs[] newArray(int size) {
            return new GetIDGoodsInfoRs[size];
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
        dest.writeValue(key);
    }
}
