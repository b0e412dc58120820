/*
 * Models one track point with coordinates, heading, time, speed and text fields, filled from JSON
 * through the Gson key names and copied through an Android Parcel. Two static helpers give the
 * great-circle distance between two points in metres and the distance from a point to a segment,
 * which is built on three calls to the first. equals and hashCode use only coordinates, bearing,
 * speed and time, so points that differ only in address, stop index, satellite or altitude count
 * as equal.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BtsPoint implements Parcelable {

    /**
     * Earth radius in metres, the scale that turns a central angle in radians into a distance.
     */
    private static final int RADIUS_EARTH_METERS = 6378137;

    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;
    @SerializedName("dir")
    private int bearing;
    @SerializedName("dt")
    private long time;
    private int speed;
    private String address;
    @SerializedName("s_ind")
    public int stopInd;
    @SerializedName("sat")
    public String satellite;
    @SerializedName("a_height")
    public String altitude;

    public static final Creator<BtsPoint> CREATOR = new Creator<BtsPoint>() {
        @Override
        public BtsPoint createFromParcel(Parcel in) {
            return new BtsPoint(in);
        }

        @Override
        public BtsPoint[] newArray(int size) {
            return new BtsPoint[size];
        }
    };

    public BtsPoint() {
    }

    public BtsPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later value.
     */
    protected BtsPoint(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        bearing = in.readInt();
        time = in.readLong();
        speed = in.readInt();
        address = in.readString();
        stopInd = in.readInt();
        satellite = in.readString();
        altitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(bearing);
        dest.writeLong(time);
        dest.writeInt(speed);
        dest.writeString(address);
        dest.writeInt(stopInd);
        dest.writeString(satellite);
        dest.writeString(altitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the spherical law of cosines: the dot product of the two unit vectors is the cosine of
     * the central angle, and acos of it times the radius gives metres. For (0, 0) and (0, 1) the
     * product is cos(1°), the angle is 0.01745 rad and the result is about 111319 m.
     */
    public static double getPointToPointDistance(BtsPoint btsPoint, BtsPoint btsPoint1) {
        // Exactly equal coordinates return 0 directly, since rounding can push the product just
        // above 1 and acos would then return NaN.
        if (btsPoint.latitude == btsPoint1.latitude && btsPoint.longitude == btsPoint1.longitude) {
            return 0.0;
        }
        double lat2 = Math.toRadians(btsPoint.latitude);
        double lon2 = Math.toRadians(btsPoint.longitude);

        double lat1 = Math.toRadians(btsPoint1.getLatitude());
        double lon1 = Math.toRadians(btsPoint1.getLongitude());

        double cosLat1 = Math.cos(lat1);
        double cosLat2 = Math.cos(lat2);
        double scalarProduct = (cosLat1 * Math.cos(lon1) * cosLat2 * Math.cos(lon2)) +
                (cosLat1 * Math.sin(lon1) * cosLat2 * Math.sin(lon2)) +
                (Math.sin(lat1) * Math.sin(lat2));
        return Math.acos(scalarProduct) * RADIUS_EARTH_METERS;
    }

    /**
     * a, b and c are great-circle distances in metres. When c² or a² is at least the sum of the
     * other two squares, the angle at l1 or l2 is right or obtuse, the point lies beyond that end
     * of the segment, and its distance to that end is returned without using Heron's formula.
     */
    public static double getPointToLineDistance(BtsPoint btsPoint, BtsPoint l1, BtsPoint l2) {
        double a = getPointToPointDistance(btsPoint, l1);
        double b = getPointToPointDistance(l1, l2);
        double c = getPointToPointDistance(btsPoint, l2);
        // Example: a = 3, b = 4, c = 5 gives 25 ≥ 9 + 16, so 3 is returned. When l1 and l2
        // coincide, b is 0 and a equals c, so this branch returns a and the division by b below is
        // never reached.
        if (Math.pow(c, 2) >= Math.pow(a, 2) + Math.pow(b, 2))
            return a;
        if (Math.pow(a, 2) >= Math.pow(b, 2) + Math.pow(c, 2))
            return c;
        double p = (a + b + c) / 2;    // полупериметр
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));    // площадь по формуле Герона
        return 2 * s / b;    // расстояние от точки авто до проекции на прямую
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getBearing() {
        return bearing;
    }

    public void setBearing(int bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Null and empty addresses both come back as an empty string, so this getter never returns
     * null.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return "";
        } else {
            return address;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStopInd() {
        return stopInd;
    }

    public void setStopInd(int stopInd) {
        this.stopInd = stopInd;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (obj instanceof BtsPoint) {
            BtsPoint point = (BtsPoint) obj;
            return point.latitude == this.latitude
                    && point.longitude == this.longitude
                    && point.bearing == this.bearing
                    && point.speed == this.speed
                    && point.time == this.time;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Latitude and longitude are narrowed to float and bearing and speed widened to float
        // before hashing; equal doubles give equal floats, so points equal under equals hash
        // alike.
        int result = 13;
        result = addToHash(result, Float.floatToIntBits((float) latitude));
        result = addToHash(result, Float.floatToIntBits((float) longitude));
        result = addToHash(result, Float.floatToIntBits(bearing));
        result = addToHash(result, Float.floatToIntBits(speed));
        result = addToHash(result, time);
        return result;
    }

    /**
     * Keeps only the low 32 bits of value, so the high bits of time never affect the hash.
     */
    private int addToHash(int result, long value) {
        return result * 31 + (int) value;
    }
}
