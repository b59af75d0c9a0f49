package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 25 获取排行榜
 *
 */
public class GetRankingListByTypeRs implements Parcelable {
    /**
     * 结果 2成功
     */
    public String result;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 类型 1a-美女排行，1b-美女票数排行，2a-富豪排行，2b-富豪日排行，2c-富豪周排行, 3-才艺
     */
    public String type;
    public String r_category;

    public ArrayList<UserInfoRsEntity> list;

    /**
     * lists is not parcelled. An unparcelled copy keeps only result, msg, type, r_category and
     * list.
     */
    public ArrayList<ArrayList<UserInfoRsEntity>> lists;

    public static final Creator<GetRankingListByTypeRs> CREATOR = new Creator<GetRankingListByTypeRs>() {

        @Override
        public GetRankingListByTypeRs[] newArray(int size) {
            return new GetRankingListByTypeRs[size];
        }

        @Override
        public GetRankingListByTypeRs createFromParcel(Parcel source) {
            GetRankingListByTypeRs result = new GetRankingListByTypeRs();
            result.result = source.readString();
            result.msg = source.readString();
            result.type = source.readString();
            result.r_category = source.readString();
            result.list = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
            return result;
        }
    };

    public GetRankingListByTypeRs() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four strings and list in the same order createFromParcel reads them: result, msg, type,
     * r_category, list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(type);
        dest.writeString(r_category);
        dest.writeList(list);
    }

}
