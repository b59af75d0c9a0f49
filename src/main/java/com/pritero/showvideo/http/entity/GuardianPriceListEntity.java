/*
 * Groups the price options of one guardian type, a type string plus a list of GuardianPriceEntity,
 * and parcels the list by nesting each element's own writeToParcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 某一守护类型的价格表
 */
public class GuardianPriceListEntity implements Parcelable {

	public String type;
	public ArrayList<GuardianPriceEntity> list;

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
		dest.writeString(type);
		// writeTypedList writes the list length first, or -1 for a null list, then each element.
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<GuardianPriceListEntity> CREATOR = new Parcelable.Creator<GuardianPriceListEntity>() {

		@Override
		public GuardianPriceListEntity createFromParcel(Parcel source) {
			GuardianPriceListEntity entity = new GuardianPriceListEntity();
			entity.type = source.readString();
			// createTypedArrayList reads that length and rebuilds each element through
			// GuardianPriceEntity.CREATOR; a -1 gives null, so a null list stays null.
			entity.list = source.createTypedArrayList(GuardianPriceEntity.CREATOR);
			return entity;
		}

		@Override
		public GuardianPriceListEntity[] newArray(int size) {
			return new GuardianPriceListEntity[size];
		}
	};
}
