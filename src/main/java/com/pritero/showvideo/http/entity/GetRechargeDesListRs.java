/*
 * Holds one reply: a result code, a message and a list of GetRechargeDesListEntity items, and lets
 * it cross an Android Parcel. writeToParcel writes result, msg and list, and CREATOR reads them
 * back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取充值描述
 *
 */
public class GetRechargeDesListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;

    /**
     * Declared as List rather than ArrayList.
     */
    public List<GetRechargeDesListEntity> list;

    public static final Creator<GetRechargeDesListRs> CREATOR = new Creator<GetRechargeDesListRs>() {

        @Override
        public GetRechargeDesListRs[] newArray(int size) {
            return new GetRechargeDesListRs[size];
        }

        @Override
        public GetRechargeDesListRs createFromParcel(Parcel source) {
            GetRechargeDesListRs result = new GetRechargeDesListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // readArrayList returns an ArrayList, which fits the List field; a list written as
            // null is read back as null.
            result.list = source.readArrayList(GetRechargeDesListEntity.class.getClassLoader());
            return result;
        }
    };

    public GetRechargeDesListRs() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Order must match createFromParcel: result, msg, then list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeList accepts any List, but an unparcelled copy always holds an ArrayList, whatever
        // implementation was written.
        dest.writeList(list);
    }

}
