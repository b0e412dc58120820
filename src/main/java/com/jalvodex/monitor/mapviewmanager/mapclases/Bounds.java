/*
 * Derives a latitude/longitude box around a list of points and carries it between Android
 * components as a Parcelable. getBoundsFromDeviceSet reduces each device to its last point and
 * passes that list to getBoundsFromPath, which keeps the minimum and maximum of each coordinate.
 */
package com.jalvodex.monitor.mapviewmanager.mapclases;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;

import java.util.ArrayList;
import java.util.List;

public class Bounds implements Parcelable {

    public double l,r,b,t;

    public Bounds(double l, double r, double b, double t){
        this.l = l;
        this.r = r;
        this.b = b;
        this.t = t;
    }

    /**
     * Reads l, r, b, t in the same order writeToParcel writes them; changing either order alone
     * would swap edges.
     */
    protected Bounds(Parcel in) {
        l = in.readDouble();
        r = in.readDouble();
        b = in.readDouble();
        t = in.readDouble();
    }

    public static final Creator<Bounds> CREATOR = new Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel in) {
            return new Bounds(in);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(l);
        parcel.writeDouble(r);
        parcel.writeDouble(b);
        parcel.writeDouble(t);
    }


    /**
     * The first point seeds all four edges. Example: points at latitude 10, longitude 20 and
     * latitude 12, longitude 18 give l 18, r 20, b 10, t 12. An empty list returns all four at
     * zero.
     */
    public static Bounds getBoundsFromPath(List<BtsPoint> path){
        boolean first = true;

        double l = 0;
        double r = 0;
        double t = 0;
        double b = 0;

        for(BtsPoint p : path){

            if(first){
                t = b = p.getLatitude();
                l = r = p.getLongitude();
            }

            if(l > p.getLongitude()){
                l = p.getLongitude();
            }

            if(r < p.getLongitude()){
                r = p.getLongitude();
            }

            if(t < p.getLatitude()){
                t = p.getLatitude();
            }

            if(b > p.getLatitude()){
                b = p.getLatitude();
            }

            first = false;
        }

        // A single point gives a zero-size box, so it is widened by 0.007 each way: latitude 10,
        // longitude 20 becomes l 19.993, r 20.007, b 9.993, t 10.007.
        if(path.size() == 1){
            l -= 0.007;
            r += 0.007;
            b -= 0.007;
            t += 0.007;

            return new Bounds(l,r,b,t);
        }else{
            return new Bounds(l,r,b,t);
        }
    }

    /**
     * Every device needs a non-null last point, because getBoundsFromPath reads its coordinates
     * directly.
     */
    public static Bounds getBoundsFromDeviceSet (List<Device> devices){
        List<BtsPoint> points = new ArrayList<>();
        for(Device device : devices){
            points.add(device.getLastPoint());
        }

        return getBoundsFromPath(points);
    }
}
