/*
 * Holds one name and value string pair that can be passed between Android components as a
 * Parcelable; the Parcel constructor reads the two strings in the same order writeToParcel writes
 * them.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddParam implements Parcelable {

    public String name;
    public String value;

    public static final Creator<AddParam> CREATOR = new Creator<AddParam>() {
        @Override
        public AddParam createFromParcel(Parcel in) {
            return new AddParam(in);
        }

        @Override
        public AddParam[] newArray(int size) {
            return new AddParam[size];
        }
    };

    /**
     * Either string may be null, since Parcel string reads and writes carry null through.
     */
    protected AddParam(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
