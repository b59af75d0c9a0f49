/*
 * Carries one ranking entry as seven strings: agname, groupid, aglevel, agvalue, agshortname,
 * agtype and agheadiconurl. aglevel and agvalue stay as text, so sorting or arithmetic needs
 * parsing first. It implements Parcelable so GetRoomAGListRs can write lists of it; writeToParcel
 * and createFromParcel handle the seven strings in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间榜单
 *
 */
public class GetRoomAGListEntity implements Parcelable {
    /**
     * 名字
     */
    public String agname;
    /**
     * 群号
     */
    public String groupid;
    /**
     * 等级
     */
    public String aglevel;
    /**
     * 值
     */
    public String agvalue;
    /**
     * 短名字
     */
    public String agshortname;
    /**
     * 类型  1富豪 2女神 3 优选
     */
    public String agtype;

    /**
     * Last field in the parcel, written and read after agtype.
     */
    public String agheadiconurl;

    /**
     * Used by readArrayList when GetRoomAGListRs is unparcelled, and by newArray for typed arrays.
     */
    public static final Creator<GetRoomAGListEntity> CREATOR = new Creator<GetRoomAGListEntity>() {

        @Override
        public GetRoomAGListEntity[] newArray(int size) {
            return new GetRoomAGListEntity[size];
        }

        @Override
        public GetRoomAGListEntity createFromParcel(Parcel source) {
            GetRoomAGListEntity result = new GetRoomAGListEntity();
            // Reads follow the write order exactly; a field written as null is read back as null.
            result.agname = source.readString();
            result.groupid = source.readString();
            result.aglevel = source.readString();
            result.agvalue = source.readString();
            result.agshortname = source.readString();
            result.agtype = source.readString();
            result.agheadiconurl = source.readString();
            return result;
        }
    };

    public GetRoomAGListEntity() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended after agheadiconurl here and in createFromParcel, or later
        // fields shift.
        dest.writeString(agname);
        dest.writeString(groupid);
        dest.writeString(aglevel);
        dest.writeString(agvalue);
        dest.writeString(agshortname);
        dest.writeString(agtype);
        dest.writeString(agheadiconurl);
    }

}
