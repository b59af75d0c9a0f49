/*
 * Carries the keyword response, a result and a msg string plus a single GetKeyWordsEntity under
 * key, and makes it Parcelable. The CREATOR reads the fields in the order writeToParcel writes
 * them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsRs implements Parcelable {
    public String result;
    public String msg;
    public GetKeyWordsEntity key;

    public static final Creator<GetKeyWordsRs> CREATOR = new Creator<GetKeyWordsRs>() {
        @Override
        public GetKeyWordsRs createFromParcel(Parcel source) {
            // Reads result, msg and then key, matching writeToParcel in field order.
            GetKeyWordsRs result = new GetKeyWordsRs();
            result.result = source.readString();
            result.msg = source.readString();
            // readValue returns Object and relies on the class loader to find GetKeyWordsEntity's
            // CREATOR. The cast assumes that type, and a null key reads back as null.
            result.key = (GetKeyWordsEntity) source.readValue(GetKeyWordsEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetKeyWordsRs[] newArray(int size) {
            return new GetKeyWordsRs[size];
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
