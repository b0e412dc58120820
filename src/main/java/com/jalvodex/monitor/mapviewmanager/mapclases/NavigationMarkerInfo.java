/*
 * Holds a start and destination coordinate pair plus a title, parcels them for passing between
 * Android components, and opens an external map app with directions between the two points.
 */
package com.jalvodex.monitor.mapviewmanager.mapclases;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationMarkerInfo implements Parcelable {
    public double fromLatitude,fromLongitude,toLatitude,toLongitude;
    public String title;

    public NavigationMarkerInfo(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude, String title) {

        this.fromLatitude = fromLatitude;
        this.fromLongitude = fromLongitude;
        this.toLatitude = toLatitude;
        this.toLongitude = toLongitude;

        this.title = title;
    }

    /**
     * Fields are read back in the order writeToParcel writes them: from latitude, from longitude,
     * to latitude, to longitude, then title.
     */
    protected NavigationMarkerInfo(Parcel in) {
        fromLatitude = in.readDouble();
        fromLongitude = in.readDouble();
        toLatitude = in.readDouble();
        toLongitude = in.readDouble();
        title = in.readString();
    }

    public static final Creator<NavigationMarkerInfo> CREATOR = new Creator<NavigationMarkerInfo>() {
        @Override
        public NavigationMarkerInfo createFromParcel(Parcel in) {
            return new NavigationMarkerInfo(in);
        }

        @Override
        public NavigationMarkerInfo[] newArray(int size) {
            return new NavigationMarkerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(fromLatitude);
        parcel.writeDouble(fromLongitude);
        parcel.writeDouble(toLatitude);
        parcel.writeDouble(toLongitude);
        parcel.writeString(title);
    }

    /**
     * Builds a view intent for a maps URL whose saddr and daddr parameters are each a
     * latitude,longitude pair taken from info; the title is not part of the URL. Example: from
     * 1.5, 2.5 to 3.0, 4.0 gives saddr=1.5,2.5&daddr=3.0,4.0.
     */
    public static void openNavigationActivity(Context context, NavigationMarkerInfo info){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?" +
                        "saddr=" + info.fromLatitude + "," + info.fromLongitude +
                        "&daddr=" + info.toLatitude + "," + info.toLongitude));

        // If no installed app can handle the URL, the ActivityNotFoundException is caught and the
        // call returns without any feedback.
        try {
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){

        }
    }
}
