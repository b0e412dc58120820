// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * A camera change: the position it leads to from the map's current state.
 */
public interface CameraUpdate {
    CameraPosition getCameraPosition(@NonNull MapboxMap mapboxMap);
}
