/*
 * Holds one keyword entry, a keyword string and an isTotal string, and makes it Parcelable.
 * writeToParcel and the CREATOR handle the two fields in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsEntity implements Parcelable {
    public String isTotal;
    public String keyword;
    public static final Creator<GetKeyWordsEntity> CREATOR = new Creator<GetKeyWordsEntity>() {
        @Override
        public GetKeyWordsEntity createFromParcel(Parcel source) {
            GetKeyWordsEntity result = new GetKeyWordsEntity();
            // isTotal is read first because writeToParcel writes it first. Reversing either side
            // swaps the two values.
            result.isTotal = source.readString();
            result.keyword = source.readString();
            return result;
        }

        @Override
        public GetKeyWordsEntity[] newArray(int size) {
            return new GetKeyWordsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isTotal);
        dest.writeString(keyword);
    }
}
