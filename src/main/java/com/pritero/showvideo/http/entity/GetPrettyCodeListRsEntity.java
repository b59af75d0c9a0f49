/*
 * Carries one item of a code list as four strings: prettycode, validity, isselect and prettymark.
 * It implements Parcelable so GetPrettyCodeListRs can write lists of it; writeToParcel and
 * createFromParcel handle the four strings in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPrettyCodeListRsEntity implements Parcelable {
    /**
     * 靓号描述
     */
    public String prettycode;
    /**
     * 有效期
     */
    public String validity;
    /**
     * 是否选中（1选中，否则未选中）
     */
    public String isselect;
    /**
     * 靓号标志显示图片地址
     */
    public String prettymark;

    /**
     * Used by readArrayList when a containing reply is unparcelled, and by newArray for typed
     * arrays.
     */
    public static final Creator<GetPrettyCodeListRsEntity> CREATOR = new Creator<GetPrettyCodeListRsEntity>() {

        @Override
        public GetPrettyCodeListRsEntity[] newArray(int size) {
            return new GetPrettyCodeListRsEntity[size];
        }

        @Override
        public GetPrettyCodeListRsEntity createFromParcel(Parcel source) {
            GetPrettyCodeListRsEntity result = new GetPrettyCodeListRsEntity();
            // Reads follow the write order; a field written as null is read back as null.
            result.prettycode = source.readString();
            result.validity = source.readString();
            result.isselect = source.readString();
            result.prettymark = source.readString();
            return result;
        }
    };

    public GetPrettyCodeListRsEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and at the same position in createFromParcel, or every
        // later field is read into the wrong member.
        dest.writeString(prettycode);
        dest.writeString(validity);
        dest.writeString(isselect);
        dest.writeString(prettymark);
    }

}
