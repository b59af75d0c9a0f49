/*
 * Parcelable reply for the latest draw results. It holds the result and message strings and a list
 * of LastlotteryListRsEntity items, written and read in the order result, msg, list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 最新揭晓
 */
public class GetNewLotteryListRs implements Parcelable {

	/**
	 * 结果 1成功 0失败
	 */
	public String result;
	/**
	 * 提示信息
	 */
	public String msg;
	public ArrayList<LastlotteryListRsEntity> list;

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
		// The typed-list format writes a count and then each item. A null list reads back as null
		// instead of as an empty list.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GetNewLotteryListRs> CREATOR = new Parcelable.Creator<GetNewLotteryListRs>() {

		@Override
		public GetNewLotteryListRs createFromParcel(Parcel source) {
			GetNewLotteryListRs entity = new GetNewLotteryListRs();
			entity.result = source.readString();
			entity.msg = source.readString();
			// Each item is rebuilt with LastlotteryListRsEntity.CREATOR in the order written.
			entity.list = source.createTypedArrayList(LastlotteryListRsEntity.CREATOR);
			return entity;
		}

		@Override
		public GetNewLotteryListRs[] newArray(int size) {
			return new GetNewLotteryListRs[size];
		}
	};
}
