/*
 * Holds one selectable guard option: its type, its id, its display name and a constellation value.
 * The class copies the option to and from a Parcel in a fixed field order, which lets
 * SelectGuardianListRs carry a list of them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选守护
 */
public class SelectGuardianListEntity implements Parcelable {

	/**
	 * Both type and guardianid are kept as raw strings from the server and are not parsed here.
	 */
	public String type;
	public String guardianid;
	/**
	 * 守护名称（星座）
	 */
	public String cname;
	public String gconstellatory;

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
		dest.writeString(guardianid);
		dest.writeString(cname);
		dest.writeString(gconstellatory);
	}

	/**
	 * SelectGuardianListRs passes this CREATOR to createTypedArrayList to rebuild each element of
	 * its list.
	 */
	public static final Parcelable.Creator<SelectGuardianListEntity> CREATOR = new Parcelable.Creator<SelectGuardianListEntity>() {

		@Override
		public SelectGuardianListEntity createFromParcel(Parcel source) {
			SelectGuardianListEntity entity = new SelectGuardianListEntity();
			entity.type = source.readString();
			entity.guardianid = source.readString();
			entity.cname = source.readString();
			entity.gconstellatory = source.readString();
			return entity;
		}

		@Override
		public SelectGuardianListEntity[] newArray(int size) {
			return new SelectGuardianListEntity[size];
		}
	};
}
