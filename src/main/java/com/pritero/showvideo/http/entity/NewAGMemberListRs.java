/*
 * Parcelable response holding result, msg and two lists of NewAGMemberListRsEntity items, one for
 * members and one for officers. The parcel methods move the two strings in matching order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewAGMemberListRs implements Parcelable {
    public String result;
    public String msg;
    
    /**
     * Both lists share one entity type, so the same row class serves members and officers alike.
     */
    public ArrayList<NewAGMemberListRsEntity> memberlist;// 成员列表
    public ArrayList<NewAGMemberListRsEntity> officerlist;// 干部列表
    

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel carries result then msg, and createFromParcel reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

    public static final Creator<NewAGMemberListRs> CREATOR = new Creator<NewAGMemberListRs>() {
        @Override
        public NewAGMemberListRs createFromParcel(Parcel source) {
            NewAGMemberListRs p = new NewAGMemberListRs();
            p.result = source.readString();
            p.msg = source.readString();
            
            return p;
        }

        @Override
        public NewAGMemberListRs[] newArray(int size) {
            return new NewAGMemberListRs[size];
        }
    };

}
