/*
 * Holds one tracked device's identity, icon settings, state flags and last known position. It
 * moves that data between a database Cursor, an Android Parcel and the rest of the app.
 * createFromCursor reads a row column by column, and builds a BtsPoint from the row's position
 * columns. The Parcel constructor and writeToParcel must read and write the fields in the same
 * order and with the same types. Equality and hash code use only imei, so two Device objects with
 * the same imei count as equal in sets and maps, whatever their other fields hold.
 */
package com.jalvodex.monitor.device;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;

import java.util.ArrayList;
import java.util.List;

public class Device implements Parcelable {
    /**
     * Lets Parcel, and anything carrying Parcelables such as Intent extras, recreate Device
     * objects through the protected Parcel constructor.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    private String name;
    private BtsPoint lastPoint;
    private int gsmLevel;
    private int deviceId;
    private String imei;
    private String orderNumber;
    private List<String> phoneNumbers;
    private float distanceCAN;
    private String iconType;
    private String iconFname;
    public String ignition;
    public String trailerImei;
    public String devVer;
    public String iop;
    public int isMoving;
    public int timeAction;

    public Device() {}

    public Device(String name, String imei, String devVer) {
        this.name = name;
        this.imei = imei;
        this.devVer = devVer;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side must be matched on the other, or every later field reads
     * shifted data.
     */
    protected Device(Parcel in) {
        name = in.readString();
        lastPoint = in.readParcelable(BtsPoint.class.getClassLoader());
        gsmLevel = in.readInt();
        deviceId = in.readInt();
        imei = in.readString();
        orderNumber = in.readString();
        phoneNumbers = in.createStringArrayList();
        distanceCAN = in.readFloat();
        iconType = in.readString();
        iconFname = in.readString();
        ignition = in.readString();
        trailerImei = in.readString();
        devVer = in.readString();
        iop = in.readString();
        isMoving = in.readInt();
        timeAction = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // lastPoint is written as a nested Parcelable, so BtsPoint has to implement Parcelable; it
        // is read back with BtsPoint's class loader.
        dest.writeParcelable(lastPoint, flags);
        dest.writeInt(gsmLevel);
        dest.writeInt(deviceId);
        dest.writeString(imei);
        dest.writeString(orderNumber);
        dest.writeStringList(phoneNumbers);
        dest.writeFloat(distanceCAN);
        dest.writeString(iconType);
        dest.writeString(iconFname);
        dest.writeString(ignition);
        dest.writeString(trailerImei);
        dest.writeString(devVer);
        dest.writeString(iop);
        dest.writeInt(isMoving);
        dest.writeInt(timeAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGsmLevel() {
        return gsmLevel;
    }

    public void setGsmLevel(int gsmLevel) {
        this.gsmLevel = gsmLevel;
    }

    public BtsPoint getLastPoint() {
        return lastPoint;
    }

    public void setLastPoint(BtsPoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Ignores null and empty strings. The list must already exist and accept additions, but both
     * public constructors leave it null, so setPhoneNumbers or createFromCursor has to supply it
     * first.
     */
    public void addPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            this.phoneNumbers.add(phoneNumber);
        }
    }

    public float getDistanceCAN() {
        return distanceCAN;
    }

    public void setDistanceCAN(float distanceCAN) {
        this.distanceCAN = distanceCAN;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconFname() {
        return iconFname;
    }

    public void setIconFname(String iconFname) {
        this.iconFname = iconFname;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Reads the row the cursor is currently positioned on. Every column named below must be
     * present in the query's result set.
     */
    public static Device createFromCursor(Cursor c) {
        Device device = new Device();
        device.setDeviceId(c.getInt(c.getColumnIndex("device_id")));
        device.setName(c.getString(c.getColumnIndex("name")));
        device.setImei(c.getString(c.getColumnIndex("imei")));
        device.setDistanceCAN(c.getFloat(c.getColumnIndex("distance_can")));
        device.setIconType(c.getString(c.getColumnIndex("icon_type")));
        device.setIconFname(c.getString(c.getColumnIndex("icon_fname")));

        device.ignition = c.getString(c.getColumnIndex("ignition"));
        device.trailerImei = c.getString(c.getColumnIndex("trailer_imei"));
        device.devVer = c.getString(c.getColumnIndex("dev_ver"));
        device.iop = c.getString(c.getColumnIndex("iop"));
        device.isMoving = c.getInt(c.getColumnIndex("is_moving"));
        device.timeAction = c.getInt(c.getColumnIndex("time_action"));

        // Phone numbers are stored as one comma-separated string. For example "a,,b" splits into
        // "a", "" and "b", the empty entry is dropped, and the result is [a, b]. A null column
        // leaves phoneNumbers unset.
        String phoneNumbersStr = (c.getString(c.getColumnIndex("phone_numbers")));
        if (phoneNumbersStr != null) {
            String[] phoneNumbersArray = phoneNumbersStr.split(",");
            if (phoneNumbersArray != null) {
                List<String> phoneNumbers = new ArrayList<>();
                for (String phoneNumber : phoneNumbersArray) {
                    if (phoneNumber != null && phoneNumber.length() > 0) {
                        phoneNumbers.add(phoneNumber);
                    }
                }
                device.setPhoneNumbers(phoneNumbers);
            }
        }

        // A lastPoint is always created from the row's position columns. The satellite count is
        // read as an int and stored as its decimal string, so 7 becomes "7".
        BtsPoint btsPoint = new BtsPoint();
        btsPoint.setLatitude(c.getFloat(c.getColumnIndex("latitude")));
        btsPoint.setLongitude(c.getFloat(c.getColumnIndex("longitude")));
        btsPoint.setBearing(c.getInt(c.getColumnIndex("napravl")));
        btsPoint.setTime(c.getLong(c.getColumnIndex("date")));
        btsPoint.setSpeed(c.getInt(c.getColumnIndex("speed")));
        btsPoint.setAddress(c.getString(c.getColumnIndex("address")));
        btsPoint.satellite = String.valueOf(c.getInt(c.getColumnIndex("sattelite")));
        btsPoint.altitude = c.getString(c.getColumnIndex("altitude"));

        device.setLastPoint(btsPoint);
        return device;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Device device = (Device) obj;

        // Compares imei only, and two devices with a null imei are equal. This matches hashCode,
        // which returns 0 for a null imei.
        return imei != null ? imei.equals(device.imei) : device.imei == null;
    }

    @Override
    public int hashCode() {
        return imei != null ? imei.hashCode() : 0;
    }

    private int result(int result, long value) {
        return (int) (result * 31 + value);
    }
}
