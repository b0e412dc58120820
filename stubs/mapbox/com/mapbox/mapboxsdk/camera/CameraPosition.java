// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Where the camera looks (target) and how close (zoom). A position built without a target
 * (null) or a zoom (-1) keeps the map's current one when applied.
 */
public final class CameraPosition implements Parcelable {
    public final LatLng target;
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(target != null ? 1 : 0);
        if (target != null) {
            out.writeDouble(target.getLatitude());
            out.writeDouble(target.getLongitude());
        }
        out.writeDouble(zoom);
    }

    public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            LatLng target = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
            return new CameraPosition(target, in.readDouble());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom;
    }

    public static final class Builder {
        private LatLng target;
        private double zoom = -1;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
