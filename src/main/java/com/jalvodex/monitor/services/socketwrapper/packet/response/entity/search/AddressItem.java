/*
 * Holds one address search result and moves it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the same five fields in the same order. The
 * formatted text is stored as a nested StructuredFormatting parcelable. CREATOR rebuilds objects
 * from that data.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressItem
        implements Parcelable {
    public String description;
    public String place_id;
    public StructuredFormatting structured_formatting;
    public float latitude;
    public float longitude;

    public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel in) {
            return new AddressItem(in);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must match the order in writeToParcel exactly, because swapping any two reads shifts
     * every later value. A null structured_formatting is written as null and read back as null.
     */
    protected AddressItem(Parcel in) {
        description = in.readString();
        place_id = in.readString();
        structured_formatting = in.readParcelable(StructuredFormatting.class.getClassLoader());
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    public AddressItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(description);
        dest.writeString(place_id);
        dest.writeParcelable(structured_formatting, flags);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }
}
