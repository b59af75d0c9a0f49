/*
 * Holds one exchangeable prop entry as six strings so it can be passed between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and the CREATOR reads them
 * back in that same order. The two lists must therefore change together: a field added to only one
 * side shifts every later value.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetExchangePropsListEntity implements Parcelable {

    public String propid;
    public String prop_url;
    public String propname;
    public String propdes;
    public String propprice_des;
    public String propprice;

    public static final Creator<GetExchangePropsListEntity> CREATOR = new Creator<GetExchangePropsListEntity>() {
        @Override
        public GetExchangePropsListEntity createFromParcel(Parcel source) {
            GetExchangePropsListEntity item = new GetExchangePropsListEntity();
            // Each readString takes the next string written by writeToParcel, so the read order
            // here mirrors the write order below.
            item.propid = source.readString();
            item.prop_url = source.readString();
            item.propname = source.readString();
            item.propdes = source.readString();
            item.propprice_des = source.readString();
            item.propprice = source.readString();
            return item;
        }

        @Override
        public GetExchangePropsListEntity[] newArray(int size) {
            return new GetExchangePropsListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propid);
        dest.writeString(prop_url);
        dest.writeString(propname);
        dest.writeString(propdes);
        dest.writeString(propprice_des);
        dest.writeString(propprice);
    }
}
