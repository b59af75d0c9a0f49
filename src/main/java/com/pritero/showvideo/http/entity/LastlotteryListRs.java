/*
 * Carries one reply listing drawn prizes: result, msg and a list of LastlotteryListRsEntity. It is
 * parcelled so it can pass between Android components.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LastlotteryListRs implements Parcelable {//已开奖列表回复
    public String result;
    public String msg;
    public ArrayList<LastlotteryListRsEntity> list;

    public static final Creator<LastlotteryListRs> CREATOR = new Creator<LastlotteryListRs>() {
        @Override
        public LastlotteryListRs createFromParcel(Parcel source) {
            // Reads result, msg then list in writeToParcel's order.
            LastlotteryListRs vo = new LastlotteryListRs();
            vo.result = source.readString();
            vo.msg = source.readString();
            // writeList stores each element with its type, so readArrayList needs the entity's
            // class loader to rebuild them. A null list is written as a marker and comes back
            // null, not empty, so callers must check before iterating.
            vo.list = source.readArrayList(LastlotteryListRsEntity.class.getClassLoader());

            return vo;
        }


        @Override
        public LastlotteryListRs[] newArray(int size) {

            return new LastlotteryListRs[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeList(this.list);
    }


}
