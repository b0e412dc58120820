// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point annotation with a title; MapboxMap.selectMarker shows its info window.
 */
public class Marker {
    private final LatLng position;
    private final String title;

    Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
