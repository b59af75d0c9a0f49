/*
 * Holds one reply: a result code, a message and five typed lists named proplist, guardlist,
 * medallist, prettycodelist and carlist. It implements Parcelable; writeToParcel writes result
 * then msg, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 134 获取特权列表
 *
 */
public class GetPrivilegeListRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;
    public ArrayList<GetMPropsListRsEntity> proplist;
    public ArrayList<PrivilegeGuardListEntity> guardlist;
    public ArrayList<GetMedalListRsEntity> medallist;
    public ArrayList<GetPrettyCodeListRsEntity> prettycodelist;
    public ArrayList<GetMyCarListRsEntity> carlist;

    public static final Creator<GetPrivilegeListRs> CREATOR = new Creator<GetPrivilegeListRs>() {

        @Override
        public GetPrivilegeListRs[] newArray(int size) {
            return new GetPrivilegeListRs[size];
        }

        @Override
        public GetPrivilegeListRs createFromParcel(Parcel source) {
            GetPrivilegeListRs result = new GetPrivilegeListRs();
            // Reads must follow writeToParcel: result first, then msg.
            result.result = source.readString();
            result.msg = source.readString();
            return result;
        }
    };

    public GetPrivilegeListRs() {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the parcel needs the matching read at the same position in
        // createFromParcel.
        dest.writeString(result);
        dest.writeString(msg);
    }

}
