/*
 * Carries the draw-join reply: result, msg, type and des strings plus a nested JoinIDGoodsRsEntity
 * under key. writeToParcel writes them in field order, and CREATOR reads them back in that same
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRs implements Parcelable{//参与抽奖物品回复
	public String result;
	public String msg;
	public String type;
	public String des;
	public JoinIDGoodsRsEntity key;

	public static final Creator<JoinIDGoodsRs> CREATOR = new Creator<JoinIDGoodsRs>() {
		@Override
		public JoinIDGoodsRs createFromParcel(Parcel source) {
			JoinIDGoodsRs vo = new JoinIDGoodsRs();
			vo.result = source.readString();
			vo.msg = source.readString();
			vo.type = source.readString();
			vo.des = source.readString();
			// writeValue records the nested object's type ahead of its contents, so readValue
			// needs this class loader to find JoinIDGoodsRsEntity's CREATOR. A null key is written
			// as a null marker and reads back as null.
			vo.key = (JoinIDGoodsRsEntity) source.readValue(JoinIDGoodsRsEntity.class.getClassLoader());
			return vo;
		}


		@Override
		public JoinIDGoodsRs[] newArray(int size) {

			return new JoinIDGoodsRs[size];
		}
	};

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeString(this.type);
		dest.writeString(this.des);
		dest.writeValue(this.key);
	}
}
