// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The marker these options describe (MapboxMap.addMarker calls it).
     */
    public Marker getMarker() {
        return new Marker(position, title);
    }
}
