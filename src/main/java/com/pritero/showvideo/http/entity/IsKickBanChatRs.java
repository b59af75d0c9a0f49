/*
 * Holds the mute/kick check reply, a result and a message string, as a Parcelable that can pass
 * between Android components. writeToParcel writes result then msg, and CREATOR reads them back by
 * position in that same order, so a field added on one side must be added at the same place on the
 * other.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IsKickBanChatRs implements Parcelable {
    public String result;
    public String msg;

    public static final Creator<IsKickBanChatRs> CREATOR = new Creator<IsKickBanChatRs>() {
        @Override
        public IsKickBanChatRs createFromParcel(Parcel source) {
            IsKickBanChatRs vo = new IsKickBanChatRs();
            vo.result = source.readString();
            vo.msg = source.readString();

            return vo;
        }

        @Override
        public IsKickBanChatRs[] newArray(int size) {

            return new IsKickBanChatRs[size];
        }
    };

    @Override
    public int describeContents() {

        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.result);
        dest.writeString(this.msg);


    }


}
