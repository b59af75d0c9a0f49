/*
 * Holds a reply made of ten string fields and a list of SendLuckyGoogsRsEntity items, and carries
 * it between Android components through a Parcel. writeToParcel writes the ten strings and then
 * the list, and CREATOR reads them back in exactly that order. A Parcel has no field names, so
 * adding, removing or reordering a field means changing both methods together; otherwise every
 * later field is read from the wrong slot.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SendLuckyGoogsRs implements Parcelable {

    public String result;
    public String msg;
    public String userid;
    public String value;
    public String talentlevel;
    public String richeslevel;
    public String time;
    public String productid;
    public String count;
    public String totalvalue;
    /**
     * May be null: writeList and readArrayList carry a null list through as null. Each element is
     * written together with its type, so it can be rebuilt through SendLuckyGoogsRsEntity's
     * CREATOR.
     */
    public ArrayList<SendLuckyGoogsRsEntity> list;

    public static final Creator<SendLuckyGoogsRs> CREATOR = new Creator<SendLuckyGoogsRs>() {
        @Override
        public SendLuckyGoogsRs createFromParcel(Parcel source) {
            SendLuckyGoogsRs p = new SendLuckyGoogsRs();
            p.result = source.readString();
            p.msg = source.readString();
            p.userid = source.readString();
            p.value = source.readString();
            p.talentlevel = source.readString();
            p.richeslevel = source.readString();
            p.time = source.readString();
            p.productid = source.readString();
            p.count = source.readString();
            p.totalvalue = source.readString();
            // The loader of SendLuckyGoogsRsEntity is passed so the Parcelable elements in the
            // list can be found and rebuilt. The untyped ArrayList that comes back is assigned to
            // the typed field.
            p.list = source.readArrayList(SendLuckyGoogsRsEntity.class.getClassLoader());
            return p;
        }

        @Override
        public SendLuckyGoogsRs[] newArray(int size) {
            return new SendLuckyGoogsRs[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(userid);
        dest.writeString(value);
        dest.writeString(talentlevel);
        dest.writeString(richeslevel);
        dest.writeString(time);
        dest.writeString(productid);
        dest.writeString(count);
        dest.writeString(totalvalue);
        // Must stay last, because createFromParcel reads the list only after all ten strings.
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
