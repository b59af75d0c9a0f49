/*
 * Holds one reply: a result code, a message and a list of GetOccRoomListEntity items, and lets it
 * cross an Android Parcel. writeToParcel writes result, msg and list, and CREATOR rebuilds an
 * instance by reading them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 97 本月剩余业余房间排名
 *
 */
public class GetOccRoomListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;

    public ArrayList<GetOccRoomListEntity> list;

    public static final Creator<GetOccRoomListRs> CREATOR = new Creator<GetOccRoomListRs>() {

        @Override
        public GetOccRoomListRs[] newArray(int size) {
            return new GetOccRoomListRs[size];
        }

        @Override
        public GetOccRoomListRs createFromParcel(Parcel source) {
            GetOccRoomListRs result = new GetOccRoomListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // readArrayList needs the entity's class loader to rebuild each element; a list
            // written as null is read back as null, and an empty list as an empty ArrayList.
            result.list = source.readArrayList(GetOccRoomListEntity.class.getClassLoader());
            return result;
        }
    };

    public GetOccRoomListRs() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Must write in the same order that createFromParcel reads: result, msg, then list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeList(list);
    }

}
