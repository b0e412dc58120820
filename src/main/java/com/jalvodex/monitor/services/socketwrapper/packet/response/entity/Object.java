/*
 * Holds identity, device and latest position values for one record, all as strings, and copies
 * them through an Android Parcel. The class name shadows java.lang.Object for code in this
 * package, so other classes here must write java.lang.Object in full when they mean the base type.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Object implements Parcelable {

    public String id;
    public String auId;
    public String trailer_imei = null;
    public String country;
    public String name;
    public String imei;
    public String phone;
    public String status_work;
    public String max_count;
    public String last_sms_date = null;
    public String last_count;
    public String dev_ver;
    public String dev_type;
    public String ord_user;
    public String stop_date;
    public String gos_nomer;
    public String ico_type;
    public String ico_fname;
    public String isMoving;
    public String timeAction;
    public String address = null;
    public String flag = null;
    /**
     * Coordinates, azimuth, speed and time are strings here, unlike the numeric fields of
     * BtsPoint, so they need parsing before any arithmetic.
     */
    public String lat;
    public String lon;
    public String azimuth;
    public String iop;// Ignition - зажигание
    public String sattelite;
    public String speed;
    public String dt;
    public String downtime;
    public String last_can_dt;
    public String last_can_iop;
    public String ignition;

    /**
     * The only constructor is protected and takes a Parcel, so instances are built from Parcel
     * data, through this CREATOR or from code in this package or a subclass.
     */
    public static final Creator<Object> CREATOR = new Creator<Object>() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new Object(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Object[size];
        }
    };

    /**
     * Assigns each of the 33 fields, overwriting the null initializers above, in exactly the order
     * writeToParcel writes them; moving or adding a field in one method but not the other shifts
     * every following value.
     */
    protected Object(Parcel in) {
        id = in.readString();
        auId = in.readString();
        trailer_imei = in.readString();
        country = in.readString();
        name = in.readString();
        imei = in.readString();
        phone = in.readString();
        status_work = in.readString();
        max_count = in.readString();
        last_sms_date = in.readString();
        last_count = in.readString();
        dev_ver = in.readString();
        dev_type = in.readString();
        ord_user = in.readString();
        stop_date = in.readString();
        gos_nomer = in.readString();
        ico_type = in.readString();
        ico_fname = in.readString();
        isMoving = in.readString();
        timeAction = in.readString();
        address = in.readString();
        flag = in.readString();
        lat = in.readString();
        lon = in.readString();
        azimuth = in.readString();
        iop = in.readString();
        sattelite = in.readString();
        speed = in.readString();
        dt = in.readString();
        downtime = in.readString();
        last_can_dt = in.readString();
        last_can_iop = in.readString();
        ignition = in.readString();
    }

    /**
     * All values go out as strings, so null fields are carried through and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(auId);
        dest.writeString(trailer_imei);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(imei);
        dest.writeString(phone);
        dest.writeString(status_work);
        dest.writeString(max_count);
        dest.writeString(last_sms_date);
        dest.writeString(last_count);
        dest.writeString(dev_ver);
        dest.writeString(dev_type);
        dest.writeString(ord_user);
        dest.writeString(stop_date);
        dest.writeString(gos_nomer);
        dest.writeString(ico_type);
        dest.writeString(ico_fname);
        dest.writeString(isMoving);
        dest.writeString(timeAction);
        dest.writeString(address);
        dest.writeString(flag);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(azimuth);
        dest.writeString(iop);
        dest.writeString(sattelite);
        dest.writeString(speed);
        dest.writeString(dt);
        dest.writeString(downtime);
        dest.writeString(last_can_dt);
        dest.writeString(last_can_iop);
        dest.writeString(ignition);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
