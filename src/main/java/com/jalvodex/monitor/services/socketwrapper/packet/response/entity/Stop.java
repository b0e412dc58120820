/*
 * Holds one stop with its start and end times, position, odometer reading, number, index and
 * address, filled from JSON through the Gson key names and copied through an Android Parcel.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Stop implements Parcelable {

    @SerializedName("s_dt")
    public long startDate;
    @SerializedName("e_dt")
    public long endDate;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;
    @SerializedName("odo")
    public float odometer;

    @SerializedName("s_n")
    public int id;
    @SerializedName("s_ind")
    public int index;

    public String address;

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    /**
     * Leaves numbers at 0 and address null until filled.
     */
    public Stop() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, with matching types, so both
     * methods must change together.
     */
    protected Stop(Parcel in) {
        startDate = in.readLong();
        endDate = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        odometer = in.readFloat();
        id = in.readInt();
        index = in.readInt();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(odometer);
        dest.writeInt(id);
        dest.writeInt(index);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
