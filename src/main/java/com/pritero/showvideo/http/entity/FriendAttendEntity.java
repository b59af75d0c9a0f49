/*
 * Holds attention details as three strings and makes them Parcelable. writeToParcel writes
 * d_clevel, d_blevel and isattention in that order, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: FriendAttendEntity <br/>
 * Function: 关注信息.<br/>
 *
 */
public class FriendAttendEntity implements Parcelable {

    public String d_clevel;
    public String d_blevel;
    public String isattention;
    public static final Creator<FriendAttendEntity> CREATOR = new Creator<FriendAttendEntity>() {

        @Override
        public FriendAttendEntity[] newArray(int size) {
            return new FriendAttendEntity[size];
        }

        @Override
        public FriendAttendEntity createFromParcel(Parcel source) {
            FriendAttendEntity p = new FriendAttendEntity();
            p.d_clevel = source.readString();
            p.d_blevel = source.readString();
            p.isattention = source.readString();
            return p;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel above; swapping two writes would silently
        // swap those two fields on the receiving side.
        dest.writeString(d_clevel);
        dest.writeString(d_blevel);
        dest.writeString(isattention);
    }
}
