/*
 * Carries one viewer entry holding a single string, nickname. It implements Parcelable so
 * GetRoomAudListRs can write lists of it; writeToParcel writes the nickname and createFromParcel
 * reads it back.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomAudListRsEntity implements Parcelable {
    /**
     * 用户名字
     */
    public String nickname;

    public static final Creator<GetRoomAudListRsEntity> CREATOR = new Creator<GetRoomAudListRsEntity>() {

        @Override
        public GetRoomAudListRsEntity[] newArray(int size) {
            return new GetRoomAudListRsEntity[size];
        }

        @Override
        public GetRoomAudListRsEntity createFromParcel(Parcel source) {
            GetRoomAudListRsEntity result = new GetRoomAudListRsEntity();
            // A nickname written as null is read back as null.
            result.nickname = source.readString();
            return result;
        }
    };

    public GetRoomAudListRsEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written after nickname and read at the same position in
        // createFromParcel.
        dest.writeString(nickname);
    }

}
