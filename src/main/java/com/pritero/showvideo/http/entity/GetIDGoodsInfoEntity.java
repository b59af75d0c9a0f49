/*
 * Holds the details of one goods item as strings and makes it Parcelable for passing between
 * components. writeToParcel and the CREATOR move all twenty-one fields in one fixed order.
 * addJcount and minusJcount treat jcount as a decimal counter that they parse, step by one and
 * store back as a string.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GetIDGoodsInfoEntity implements Parcelable {

    public String sku;
    public String mopic;
    public String goodspic;
    public String goodsname;
    public String total;
    public String difference;
    public String ratio;
    public String pcount;
    public String status;
    public String goodsdes;
    public String idcount;
    public String joiniddes;
    public String rewardcode;
    public String cdetailsurl;
    public String jcount;
    public String limitdes;
    public String lottype;
    /**
     * Defaults apply only to instances built with the plain constructor. The CREATOR overwrites
     * both with whatever was parcelled, including null.
     */
    public String pervalue="100";
    public String pervaluedes="100币/份";
    public String time;
    public String rtime;

    public static final Creator<GetIDGoodsInfoEntity> CREATOR = new Creator<GetIDGoodsInfoEntity>() {
        @Override
        public GetIDGoodsInfoEntity createFromParcel(Parcel source) {
            GetIDGoodsInfoEntity item = new GetIDGoodsInfoEntity();
            item.sku = source.readString();
            item.mopic = source.readString();
            item.goodspic = source.readString();
            item.goodsname = source.readString();
            item.total = source.readString();
            item.difference = source.readString();
            item.ratio = source.readString();
            item.pcount = source.readString();
            item.status = source.readString();
            item.goodsdes = source.readString();
            item.idcount = source.readString();
            item.joiniddes = source.readString();
            item.rewardcode = source.readString();
            item.cdetailsurl = source.readString();
            item.jcount = source.readString();
            item.limitdes = source.readString();
            item.lottype = source.readString();
            // These reads replace the field defaults, so a parcelled null pervalue stays null
            // after unparcelling.
            item.pervalue = source.readString();
            item.pervaluedes = source.readString();
            item.time = source.readString();
            item.rtime = source.readString();
            return item;
        }

        @Override
        public GetIDGoodsInfoEntity[] newArray(int size) {
            return new GetIDGoodsInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(mopic);
        dest.writeString(goodspic);
        dest.writeString(goodsname);
        dest.writeString(total);
        dest.writeString(difference);
        dest.writeString(ratio);
        dest.writeString(pcount);
        dest.writeString(status);
        dest.writeString(goodsdes);
        dest.writeString(idcount);
        dest.writeString(joiniddes);
        dest.writeString(rewardcode);
        dest.writeString(cdetailsurl);
        dest.writeString(jcount);
        dest.writeString(limitdes);
        dest.writeString(lottype);
        dest.writeString(pervalue);
        dest.writeString(pervaluedes);
        dest.writeString(time);
        dest.writeString(rtime);
    }

    /**
     * Raises jcount by one and returns the new string. An empty or null jcount counts as 0, so it
     * becomes "1". For example, "3" becomes "4". A jcount that is not a decimal integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    public String addJcount() {
        // Resetting to "0" first lets the parse below work on a fresh instance where jcount was
        // never set.
        if (TextUtils.isEmpty(jcount)) {
            jcount = "0";
        }
        int number = Integer.valueOf(jcount);
        number++;
        jcount = String.valueOf(number);

        return jcount;
    }

    /**
     * Lowers jcount by one, down to a floor of 0, and returns it. For example, "3" becomes "2" and
     * "0" stays "0". Non-numeric text throws NumberFormatException, as in addJcount.
     */
    public String minusJcount() {
        // Unlike addJcount, an empty or null jcount is left unchanged and "" is returned, so a
        // null field stays null.
        if (TextUtils.isEmpty(jcount)) {
            return "";
        }
        int number = Integer.valueOf(jcount);
        // never goes below zero
        if (number > 0) {
            number--;
            jcount = String.valueOf(number);
        }
        return jcount;
    }



}
