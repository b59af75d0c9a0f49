/*
 * Holds one reply: a result code, a message and a list of GetPrettyCodeListRsEntity items, and
 * lets it cross an Android Parcel. writeToParcel writes result, msg and list, and CREATOR reads
 * them back in that same order into a fresh instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 117 获取靓号列表
 *
 */
public class GetPrettyCodeListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;

    public ArrayList<GetPrettyCodeListRsEntity> list;

    public static final Creator<GetPrettyCodeListRs> CREATOR = new Creator<GetPrettyCodeListRs>() {

        @Override
        public GetPrettyCodeListRs[] newArray(int size) {
            return new GetPrettyCodeListRs[size];
        }

        @Override
        public GetPrettyCodeListRs createFromParcel(Parcel source) {
            GetPrettyCodeListRs result = new GetPrettyCodeListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // The element class loader is needed to rebuild each GetPrettyCodeListRsEntity; a list
            // written as null is read back as null rather than empty.
            result.list = source.readArrayList(GetPrettyCodeListRsEntity.class.getClassLoader());
            return result;
        }
    };

    public GetPrettyCodeListRs() {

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
        dest.writeList(list);
    }

}
