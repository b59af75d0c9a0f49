/*
 * Carries the game room list response, result, msg and des strings plus a list of ChatroomRsEntity
 * rooms, and makes it Parcelable. writeToParcel and the CREATOR handle the four fields in the same
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetGameRoomListRs implements Parcelable {

    public String result;
    public String msg;
    public String des;

    /**
     * Elements are parcelled through ChatroomRsEntity's own Parcelable code, so that class must
     * stay Parcelable for writeList to accept them.
     */
    public ArrayList<ChatroomRsEntity> list;

    public static final Creator<GetGameRoomListRs> CREATOR = new Creator<GetGameRoomListRs>() {
        @Override
        public GetGameRoomListRs createFromParcel(Parcel source) {
            // The order result, msg, des, list must match writeToParcel exactly. A mismatch shifts
            // the strings between fields without any error.
            GetGameRoomListRs result = new GetGameRoomListRs();
            result.result = source.readString();
            result.msg = source.readString();
            result.des = source.readString();
            result.list = source.readArrayList(ChatroomRsEntity.class.getClassLoader());
            return result;
        }

        @Override
        public GetGameRoomListRs[] newArray(int size) {
            return new GetGameRoomListRs[size];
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
        dest.writeString(des);
        // A null list is written as a marker and comes back as null from readArrayList, not as an
        // empty list.
        dest.writeList(list);
    }
}
