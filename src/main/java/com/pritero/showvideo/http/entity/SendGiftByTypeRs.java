/*
 * Holds the server's reply to sending a gift by type: the result and message, level changes,
 * earned points, broadcast and animation data, and two lists of lucky-gift wins. The fifteen
 * string fields are written first and the two lists last, and createFromParcel reads them back in
 * that same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 按类型送礼物
 */
public class SendGiftByTypeRs implements Parcelable {

	/**
	 * 结果 1成功 0失败 2余额不足
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public String userid;
	public String productid;
	public String count;
	/**
	 * 收礼人升级后的才艺等级，-1未升级
	 */
	public String talentlevel;
	/**
	 * 升级后的财富等级，-1未升级
	 */
	public String richeslevel;
	/**
	 * Kept as the server's raw string; no sum is computed here.
	 */
	public String totalvalue;
	/**
	 * 获得的积分
	 */
	public String getintegral;
	/**
	 * 1、2：发送广播
	 */
	public String issbcast;
	/**
	 * 礼物动画ID
	 */
	public String gid;
	/**
	 * Like the fields around it, a raw server string that this class only stores and parcels.
	 */
	public String d_clevel;
	public String isdefineanim;
	public String dtime;
	public String dexittime;
	/**
	 * 幸运礼物中奖
	 */
	public ArrayList<SendGiftByTypeRsEntity> list;
	/**
	 * 幸运礼物中奖（带文案des），不为空时优先
	 */
	public ArrayList<SendGiftByTypeRsEntity> lists;

	/**
	 * Returns 0 because neither the strings nor the nested entities hold file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(userid);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(totalvalue);
		dest.writeString(getintegral);
		dest.writeString(issbcast);
		dest.writeString(gid);
		dest.writeString(d_clevel);
		dest.writeString(isdefineanim);
		dest.writeString(dtime);
		dest.writeString(dexittime);
		// Each typed list is written with its length first, so the reader knows where list ends
		// and lists begins; a null list is written as -1.
		dest.writeTypedList(list);
		dest.writeTypedList(lists);
	}

	public static final Parcelable.Creator<SendGiftByTypeRs> CREATOR = new Parcelable.Creator<SendGiftByTypeRs>() {

		@Override
		public SendGiftByTypeRs createFromParcel(Parcel source) {
			SendGiftByTypeRs entity = new SendGiftByTypeRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			entity.userid = source.readString();
			entity.productid = source.readString();
			entity.count = source.readString();
			entity.talentlevel = source.readString();
			entity.richeslevel = source.readString();
			entity.totalvalue = source.readString();
			entity.getintegral = source.readString();
			entity.issbcast = source.readString();
			entity.gid = source.readString();
			entity.d_clevel = source.readString();
			entity.isdefineanim = source.readString();
			entity.dtime = source.readString();
			entity.dexittime = source.readString();
			// Reads list before lists, the same order they were written; reversing the two reads
			// would swap their contents.
			entity.list = source.createTypedArrayList(SendGiftByTypeRsEntity.CREATOR);
			entity.lists = source.createTypedArrayList(SendGiftByTypeRsEntity.CREATOR);
			return entity;
		}

		@Override
		public SendGiftByTypeRs[] newArray(int size) {
			return new SendGiftByTypeRs[size];
		}
	};
}
