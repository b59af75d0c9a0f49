/*
 * Holds one page of a viewer list reply: a result code, a message, the counts pcount and vcount,
 * the isend flag and a list of GetRoomAudListRsEntity items. A caller paging through the list can
 * stop when isend reads "1", per the note on that field. The reply crosses an Android Parcel
 * through writeToParcel and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 142 获取观众列表
 *
 */
public class GetRoomAudListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 人数
     */
    public String pcount;
    /**
     * 虚拟人数
     */
    public String vcount;
    /**
     * 是否是最后一页(1是，0否)
     */
    public String isend;

    /**
     * Elements are GetRoomAudListRsEntity items, each carrying one nickname.
     */
    public ArrayList<GetRoomAudListRsEntity> list;

    /**
     * Five strings are parcelled, then list.
     */
    public static final Creator<GetRoomAudListRs> CREATOR = new Creator<GetRoomAudListRs>() {

        @Override
        public GetRoomAudListRs[] newArray(int size) {
            return new GetRoomAudListRs[size];
        }

        @Override
        public GetRoomAudListRs createFromParcel(Parcel source) {
            GetRoomAudListRs result = new GetRoomAudListRs();
            result.result = source.readString();
            result.msg = source.readString();
            // Counts stay as strings, so callers parse them before arithmetic; a null count is
            // read back as null.
            result.pcount = source.readString();
            result.vcount = source.readString();
            result.isend = source.readString();
            // The element class loader rebuilds each entry; a list written as null is read back as
            // null rather than empty.
            result.list = source.readArrayList(GetRoomAudListRsEntity.class.getClassLoader());
            return result;
        }
    };

    public GetRoomAudListRs() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Order result, msg, pcount, vcount, isend, list must match createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(pcount);
        dest.writeString(vcount);
        dest.writeString(isend);
        dest.writeList(list);
    }

}
