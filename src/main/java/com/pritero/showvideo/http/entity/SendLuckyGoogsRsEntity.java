/*
 * One item of the list carried by SendLuckyGoogsRs: three strings that are written to and read
 * from a Parcel in the same order, description, then productid, then lukeyvalue.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendLuckyGoogsRsEntity implements Parcelable {

    public String description;
    public String productid;
    public String lukeyvalue;

    public static final Creator<SendLuckyGoogsRsEntity> CREATOR = new Creator<SendLuckyGoogsRsEntity>() {
        @Override
        public SendLuckyGoogsRsEntity createFromParcel(Parcel source) {
            SendLuckyGoogsRsEntity p = new SendLuckyGoogsRsEntity();
            p.description = source.readString();
            p.productid = source.readString();
            p.lukeyvalue = source.readString();
            return p;
        }

        @Override
        public SendLuckyGoogsRsEntity[] newArray(int size) {
            return new SendLuckyGoogsRsEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel. Any of the strings may be null, and a Parcel
        // writes and reads a null string as null.
        dest.writeString(description);
        dest.writeString(productid);
        dest.writeString(lukeyvalue);
    }
}
