/*
 * Holds the state of the draw item currently joined, all as strings: ID counts, the gap to the
 * final ID, gold and points figures, and descriptions. It is parcelled as thirteen strings.
 * JoinIDGoodsRs nests it through writeValue and readValue, and readValue rebuilds it through
 * CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRsEntity implements Parcelable{//抽奖物品实体（当前正在抽中）
	public String ordertype;//抽奖类型
	public String status;//状态值（仅友谊抽奖用）
	public String goodsdes;//相关描述文字
	public String idcount;//我的ID总数
	public String total;//这一期抽奖需要的最终ID
	public String difference;//这一期抽奖用户目前站点与最终ID的差距
	public String ratio;//投入的金币和获得的积分比例
	public String rewardcode;//ID
	public String count;//金币
	public String myGold;//我的金币
	public String myIntegral;//我的积分
	public String pcount;//每次投入的ID数
	public String des;//描述
	
	/**
	 * Parcelable requires this public static CREATOR; readValue in JoinIDGoodsRs looks it up by
	 * class to rebuild the entity.
	 */
	public static final Creator<JoinIDGoodsRsEntity> CREATOR = new Creator<JoinIDGoodsRsEntity>() {
		@Override
		public JoinIDGoodsRsEntity createFromParcel(Parcel source) {
			JoinIDGoodsRsEntity vo = new JoinIDGoodsRsEntity();
			// Reads the thirteen strings in exactly the order writeToParcel writes them. A parcel
			// carries no field names, so a swapped or skipped line shifts every later value into
			// the wrong member without any error.
			vo.ordertype = source.readString();
			vo.status = source.readString();
			vo.goodsdes= source.readString();
			vo.idcount= source.readString();
			vo.total= source.readString();
			vo.difference= source.readString();
			vo.ratio= source.readString();
			vo.rewardcode = source.readString();
			vo.count = source.readString();
			vo.myGold = source.readString();
			vo.myIntegral = source.readString();
			vo.pcount = source.readString();
			vo.des = source.readString();
			return vo;
		}


		@Override
		public JoinIDGoodsRsEntity[] newArray(int size) {

			return new JoinIDGoodsRsEntity[size];
		}
	};

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This sequence is the parcel layout and must match createFromParcel line for line. A null
		// field is written as a null string and read back as null.
		dest.writeString(this.ordertype);
		dest.writeString(this.status);
		dest.writeString(this.goodsdes);
		dest.writeString(this.idcount);
		dest.writeString(this.total);
		dest.writeString(this.difference);
		dest.writeString(this.ratio);
		dest.writeString(this.rewardcode);
		dest.writeString(this.count);
		dest.writeString(this.myGold);
		dest.writeString(this.myIntegral);
		dest.writeString(this.pcount);
		dest.writeString(this.des);
	}
}
