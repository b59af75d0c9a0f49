/*
 * Response holder for gift purchase sync, with result, msg, one GiftStockListRsKeyEntity in key
 * and a list of GiftStockListRsEntity. Both parcel methods keep the order result, msg, key, list.
 * key pairs writeValue with readValue and list pairs writeList with readArrayList, each read given
 * its element class's loader so the entries can be resolved.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 购买礼物同步接口
 * 
 */
public class GiftStockListRs implements Parcelable {

	/*
	 * 错误代码
	 */
	public String result;

	/*
	 * 提示信息
	 */
	public String msg;

	public GiftStockListRsKeyEntity key;

	public ArrayList<GiftStockListRsEntity> list;

	public static final Parcelable.Creator<GiftStockListRs> CREATOR = new Creator<GiftStockListRs>() {

		@Override
		public GiftStockListRs[] newArray(int size) {
			return new GiftStockListRs[size];
		}
		// Reads result, msg, key then list in the order writeToParcel writes them.
		@Override
		public GiftStockListRs createFromParcel(Parcel source) {
			GiftStockListRs getRoomlListByTypeRs = new GiftStockListRs();
			getRoomlListByTypeRs.result = source.readString();
			getRoomlListByTypeRs.msg = source.readString();
			getRoomlListByTypeRs.key = (GiftStockListRsKeyEntity) source.readValue(GiftStockListRsKeyEntity.class.getClassLoader());
			getRoomlListByTypeRs.list = source.readArrayList(GiftStockListRsEntity.class.getClassLoader());
			return getRoomlListByTypeRs;
		}
	};

	/**
	 * key and list may be null; writeValue and writeList record the null, so the read side returns
	 * null for them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeValue(key);
		dest.writeList(list);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
