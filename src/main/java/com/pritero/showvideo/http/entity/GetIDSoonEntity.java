/*
 * Holds one upcoming goods entry, its sku, picture, name, pcount and time, and makes it
 * Parcelable. writeToParcel writes the five strings in a fixed order, and the CREATOR reads them
 * back in that order. Adding a field means adding it at the same position on both sides.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDSoonEntity implements Parcelable{

    public String sku;
    public String goodspic;
    public String goodsname;
    public String pcount;
    public String time;

    public static final Parcelable.Creator<GetIDSoonEntity> CREATOR = new Parcelable.Creator<GetIDSoonEntity>() {

        @Override
        public GetIDSoonEntity createFromParcel(Parcel in) {
            GetIDSoonEntity item = new GetIDSoonEntity();
            // Each read takes the next string in write order: sku, goodspic, goodsname, pcount,
            // time.
            item.sku = in.readString();
            item.goodspic = in.readString();
            item.goodsname = in.readString();
            item.pcount = in.readString();
            item.time = in.readString();
            return item;
        }

        @Override
        public GetIDSoonEntity[] newArray(int size) {
            return new GetIDSoonEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sku);
        parcel.writeString(goodspic);
        parcel.writeString(goodsname);
        parcel.writeString(pcount);
        parcel.writeString(time);
    }
}
