/*
 * Holds one reply: a result code, a message and a list of ChatroomRsEntity items, and lets it
 * cross an Android Parcel. writeToParcel writes result, msg and list, and CREATOR reads them back
 * in that order into a fresh instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取推荐或者即将上任的人视频射
 *
 */
public class GetRRoomListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;


    public ArrayList<ChatroomRsEntity> list;

    public static final Creator<GetRRoomListRs> CREATOR = new Creator<GetRRoomListRs>() {

        @Override
        public GetRRoomListRs[] newArray(int size) {
            return new GetRRoomListRs[size];
        }

        @Override
        public GetRRoomListRs createFromParcel(Parcel source) {
            GetRRoomListRs result = new GetRRoomListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // ChatroomRsEntity's class loader rebuilds each element; a list written as null comes
            // back as null, not empty.
            result.list = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
            return result;
        }
    };

    public GetRRoomListRs() {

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
