/*
 * Holds one hall activity entry, a URL, an image and a title, and makes it Parcelable.
 * writeToParcel and the CREATOR must walk the three fields in the same order, since the parcel
 * stores only values, not names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHallActivityListEntity implements Parcelable {

    public String activity_url;
    public String activity_img;
    public String activity_title;

    public static final Creator<GetHallActivityListEntity> CREATOR = new Creator<GetHallActivityListEntity>() {
        @Override
        public GetHallActivityListEntity createFromParcel(Parcel source) {
            GetHallActivityListEntity item = new GetHallActivityListEntity();
            // Reads back url, img, title exactly as writeToParcel wrote them; swapping two reads
            // would silently swap the strings.
            item.activity_url = source.readString();
            item.activity_img = source.readString();
            item.activity_title = source.readString();
            return item;
        }

        @Override
        public GetHallActivityListEntity[] newArray(int size) {
            return new GetHallActivityListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activity_url);
        dest.writeString(activity_img);
        dest.writeString(activity_title);
    }
}
