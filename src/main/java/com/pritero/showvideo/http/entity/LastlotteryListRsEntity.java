/*
 * Describes one drawn prize, all as strings: the amount and winning ID, when it was won, the
 * winner, the item, and the room tied to it. It is parcelled as twenty strings in declaration
 * order. LastlotteryListRs rebuilds each list element through CREATOR, found via the class loader
 * it gives readArrayList.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LastlotteryListRsEntity implements Parcelable {//已开奖的物品具体属性
    public String pcount;//抽奖金额
    public String rewardcode;//中奖ID
    public String cdetailsurl;//分享链接
    public String time;//中奖时间
    public String userid;//用户ID
    public String username;//用户昵称
    public String headiconurl;//用户头像
    public String jcount;//总投入
    public String goodsname;//物品名称
    public String goodspic;//物品图片
    public String sku;//物品ID
    public String roomid;//房间ID
    public String roomVedioLink;//房间缩略图
    public String roomisonline;//房间是否在线
    public String roomname;//房间名
    /**
     * This level and roomtalentlevel are held as strings. Comparing them needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    public String roomricheslevel;//财富等级(int)
    public String roomtalentlevel;//魅力等级(int)
    public String roomheadiconurl;//房间主播头像
    public String roomrole;//房间类型
    public String roomimage;
    public  static final Creator<LastlotteryListRsEntity> CREATOR = new Creator<LastlotteryListRsEntity>() {
        @Override
        public LastlotteryListRsEntity createFromParcel(Parcel source) {
            LastlotteryListRsEntity vo = new LastlotteryListRsEntity();
            // Fields are read strictly in writeToParcel's order. A parcel carries no field names,
            // so inserting a field on one side only shifts all the values after it into the wrong
            // members.
            vo.pcount=source.readString();
            vo.rewardcode=source.readString();
            vo.cdetailsurl=source.readString();
            vo.time=source.readString();
            vo.userid=source.readString();
            vo.username=source.readString();
            vo.headiconurl=source.readString();
            vo.jcount=source.readString();
            vo.goodsname=source.readString();
            vo.goodspic=source.readString();
            vo.sku=source.readString();
            vo.roomid=source.readString();
            vo.roomVedioLink=source.readString();
            vo.roomisonline=source.readString();
            vo.roomname=source.readString();
            vo.roomricheslevel=source.readString();
            vo.roomtalentlevel=source.readString();
            vo.roomheadiconurl=source.readString();
            vo.roomrole=source.readString();
            vo.roomimage=source.readString();
            return vo;
        }

        @Override
        public LastlotteryListRsEntity[] newArray(int size) {

            return new LastlotteryListRsEntity[size];
        }
    };
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


        // This sequence is the parcel layout; adding new fields at the end of both methods keeps
        // the existing positions unchanged.
        dest.writeString(pcount);
        dest.writeString(rewardcode);
        dest.writeString(cdetailsurl);
        dest.writeString(time);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(headiconurl);
        dest.writeString(jcount);
        dest.writeString(goodsname);
        dest.writeString(goodspic);
        dest.writeString(sku);
        dest.writeString(roomid);
        dest.writeString(roomVedioLink);
        dest.writeString(roomisonline);
        dest.writeString(roomname);
        dest.writeString(roomricheslevel);
        dest.writeString(roomtalentlevel);
        dest.writeString(roomheadiconurl);
        dest.writeString(roomrole);
        dest.writeString(roomimage);


    }

}
