/*
 * Holds the main and secondary text of a search result and copies them into and out of a Parcel,
 * so it can be nested inside AddressItem.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

public class StructuredFormatting implements Parcelable {
    public String main_text;
    public String secondary_text;

    public static final Creator<StructuredFormatting> CREATOR = new Creator<StructuredFormatting>() {
        @Override
        public StructuredFormatting createFromParcel(Parcel in) {
            return new StructuredFormatting(in);
        }

        @Override
        public StructuredFormatting[] newArray(int size) {
            return new StructuredFormatting[size];
        }
    };

    /**
     * Reads main_text and then secondary_text, the same order writeToParcel writes them; null
     * strings come back as null.
     */
    protected StructuredFormatting(Parcel in) {
        main_text = in.readString();
        secondary_text = in.readString();
    }

    public StructuredFormatting() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(main_text);
        dest.writeString(secondary_text);

    }
}
