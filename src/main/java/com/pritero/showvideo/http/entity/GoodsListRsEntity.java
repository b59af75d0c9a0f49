/*
 * Describes one gift in the gift list, with its id, name, price, image, type, animation and sound
 * resources plus several extra text fields, and parcels all thirteen strings. Parcel stores no
 * field names, so writeToParcel and createFromParcel match values by position alone: a new field
 * has to be added at the same place in both methods.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物
 */
public class GoodsListRsEntity implements Parcelable {

	/**
	 * 礼物ID
	 */
	public String productid;
	/**
	 * 礼物名称
	 */
	public String pname;
	/**
	 * 价格
	 */
	public String pvalue;
	/**
	 * 图片地址（内置礼物为资源ID）
	 */
	public String purl;
	/**
	 * 礼物类型
	 */
	public String ptype;
	public String pdes;
	public String pcommission;
	/**
	 * 特殊礼物类型
	 */
	public String sgifttype;
	public String pvaluedes;
	public String ispactivity;
	public String pgintegral;
	/**
	 * 动画资源地址
	 */
	public String ganimurl;
	/**
	 * 音效地址
	 */
	public String gmusicurl;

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
		// A null field is written as a null string and read back as null, so an entity built from
		// a partial server response comes through the round trip unchanged.
		dest.writeString(productid);
		dest.writeString(pname);
		dest.writeString(pvalue);
		dest.writeString(purl);
		dest.writeString(ptype);
		dest.writeString(pdes);
		dest.writeString(pcommission);
		dest.writeString(sgifttype);
		dest.writeString(pvaluedes);
		dest.writeString(ispactivity);
		dest.writeString(pgintegral);
		dest.writeString(ganimurl);
		dest.writeString(gmusicurl);
	}

	public static final Parcelable.Creator<GoodsListRsEntity> CREATOR = new Parcelable.Creator<GoodsListRsEntity>() {

		@Override
		public GoodsListRsEntity createFromParcel(Parcel source) {
			// Each readString takes the next string in the parcel; dropping the purl read here
			// would put the stored purl into ptype and shift every later field up by one.
			GoodsListRsEntity entity = new GoodsListRsEntity();
			entity.productid = source.readString();
			entity.pname = source.readString();
			entity.pvalue = source.readString();
			entity.purl = source.readString();
			entity.ptype = source.readString();
			entity.pdes = source.readString();
			entity.pcommission = source.readString();
			entity.sgifttype = source.readString();
			entity.pvaluedes = source.readString();
			entity.ispactivity = source.readString();
			entity.pgintegral = source.readString();
			entity.ganimurl = source.readString();
			entity.gmusicurl = source.readString();
			return entity;
		}

		@Override
		public GoodsListRsEntity[] newArray(int size) {
			return new GoodsListRsEntity[size];
		}
	};
}
