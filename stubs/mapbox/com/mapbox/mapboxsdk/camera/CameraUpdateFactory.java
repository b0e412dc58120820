// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Moves to the position; a missing target or zoom keeps the current one.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return mapboxMap -> {
            CameraPosition current = mapboxMap.getCameraPosition();
            return new CameraPosition(cameraPosition.target != null ? cameraPosition.target : current.target,
                    cameraPosition.zoom >= 0 ? cameraPosition.zoom : current.zoom);
        };
    }

    /**
     * Fits the bounds into the view less the given padding (px).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return mapboxMap -> mapboxMap.getCameraForLatLngBounds(bounds, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
    }
}
