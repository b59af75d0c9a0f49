/*
 * Holds one reply: a result code, a message, a single UserInfoRsEntity named key and a list of
 * GetRoomAGListEntity items. It lets the reply cross an Android Parcel; writeToParcel writes
 * result, msg, key and list, and CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 房间榜单
 *
 */
public class GetRoomAGListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 自己的
     */
    public UserInfoRsEntity key;

    public ArrayList<GetRoomAGListEntity> list;

    public static final Creator<GetRoomAGListRs> CREATOR = new Creator<GetRoomAGListRs>() {

        @Override
        public GetRoomAGListRs[] newArray(int size) {
            return new GetRoomAGListRs[size];
        }

        @Override
        public GetRoomAGListRs createFromParcel(Parcel source) {
            GetRoomAGListRs result = new GetRoomAGListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // readValue reads the type tag writeValue stored first, so a null key comes back as
            // null; the cast expects either null or a UserInfoRsEntity.
            result.key = (UserInfoRsEntity) source.readValue(UserInfoRsEntity.class.getClassLoader());
            // A list written as null is read back as null rather than empty.
            result.list = source.readArrayList(GetRoomAGListEntity.class.getClassLoader());
            return result;
        }
    };

    public GetRoomAGListRs() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeValue tags the value's type so a null key can be written and read back.
        dest.writeValue(key);
        dest.writeList(list);
    }

}
