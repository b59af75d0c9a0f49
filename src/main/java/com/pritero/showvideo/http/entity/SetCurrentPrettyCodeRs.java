package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply holding result and msg strings plus a nested SetCurrentPrettyCodeRsEntity, passed
 * between components as a Parcelable. The nested entity is stored with writeValue so that its type
 * travels with it.
 */
public class SetCurrentPrettyCodeRs implements Parcelable {

    public String result;
    public String msg;
    public SetCurrentPrettyCodeRsEntity key;

    public static final Creator<SetCurrentPrettyCodeRs> CREATOR = new Creator<SetCurrentPrettyCodeRs>() {
        @Override
        public SetCurrentPrettyCodeRs createFromParcel(Parcel source) {
            // Reads result, then msg, then key, in the same order writeToParcel writes them.
            SetCurrentPrettyCodeRs p = new SetCurrentPrettyCodeRs();
            p.result = source.readString();
            p.msg = source.readString();
            // readValue uses the entity's class loader to rebuild it through that class's CREATOR.
            // If key was null it is read back as null.
            p.key = (SetCurrentPrettyCodeRsEntity) source.readValue(SetCurrentPrettyCodeRsEntity.class.getClassLoader());
            return p;
        }

        @Override
        public SetCurrentPrettyCodeRs[] newArray(int size) {
            return new SetCurrentPrettyCodeRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeValue(key);
    }
}
