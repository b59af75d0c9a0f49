/*
 * Describes one family territory in the list that GetAGListByTypeRs carries. It is Parcelable so
 * that list can be written with writeList and rebuilt with readArrayList. The eight strings travel
 * in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAGListByTypeRsEntity implements Parcelable {
	public String groupid;
	public String aglevel;
	public String agcount;
	public String agheadiconurl;
	public String agname;
	public String agshortname;
	public String agtype;
	public String agdes;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel must follow this exact sequence, groupid to agdes. A new field has to
		// be inserted at the same position in both methods, or every later value lands in the
		// wrong field.
		dest.writeString(groupid);
		dest.writeString(aglevel);
		dest.writeString(agcount);
		dest.writeString(agheadiconurl);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agdes);
	}

	public static final Creator<GetAGListByTypeRsEntity> CREATOR = new Creator<GetAGListByTypeRsEntity>() {

		@Override
		public GetAGListByTypeRsEntity[] newArray(int size) {
		    return new GetAGListByTypeRsEntity[size];  
		}  
		  
		@Override  
		public GetAGListByTypeRsEntity createFromParcel(Parcel source) {  
			GetAGListByTypeRsEntity p = new GetAGListByTypeRsEntity();
			p.groupid=source.readString();
			p.aglevel=source.readString();
			p.agcount=source.readString();
			p.agheadiconurl=source.readString();
			p.agname=source.readString();
			p.agshortname=source.readString();
			p.agtype=source.readString();
			p.agdes=source.readString();

		    return p;  
		}  
	};
}
