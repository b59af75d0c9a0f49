/*
 * Carries one entry of a description list as four strings: min, max, rddes and mcdes. The amounts
 * stay as text, so any comparison of min and max needs parsing first. writeToParcel and
 * createFromParcel move the four strings in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值描述
 *
 */
public class GetRechargeDesListEntity implements Parcelable {
    /**
     * 最小值(美币)
     */
    public String min;
    /**
     * 最大值
     */
    public String max;
    /**
     * 充值描述(标题)
     */
    public String rddes;
    /**
     * 美币描述(内容)
     */
    public String mcdes;

    /**
     * Used by readArrayList when GetRechargeDesListRs is unparcelled, and by newArray for typed
     * arrays.
     */
    public static final Creator<GetRechargeDesListEntity> CREATOR = new Creator<GetRechargeDesListEntity>() {

        @Override
        public GetRechargeDesListEntity[] newArray(int size) {
            return new GetRechargeDesListEntity[size];
        }

        @Override
        public GetRechargeDesListEntity createFromParcel(Parcel source) {
            GetRechargeDesListEntity result = new GetRechargeDesListEntity();
            // Reads follow the write order min, max, rddes, mcdes; a null field comes back as
            // null.
            result.min = source.readString();
            result.max = source.readString();
            result.rddes = source.readString();
            result.mcdes = source.readString();
            return result;
        }
    };

    public GetRechargeDesListEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the same position in createFromParcel.
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(rddes);
        dest.writeString(mcdes);
    }

}
