// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Plain Web-Mercator projection with 512-px tiles: the camera target sits at the centre of the
 * view less the map's padding, at the camera zoom (no bearing, no tilt).
 */
public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final MapboxMap mapboxMap;

    Projection(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public PointF toScreenLocation(@NonNull LatLng location) {
        CameraState camera = new CameraState();
        double[] point = toWorld(location.getLatitude(), location.getLongitude(), camera.zoom);
        return new PointF((float) (point[0] - camera.world[0] + camera.focusX), (float) (point[1] - camera.world[1] + camera.focusY));
    }

    /**
     * The position shown at that screen point.
     */
    public LatLng fromScreenLocation(@NonNull PointF point) {
        CameraState camera = new CameraState();
        return fromWorld(camera.world[0] + point.x - camera.focusX, camera.world[1] + point.y - camera.focusY, camera.zoom);
    }

    /**
     * World pixel coordinates {x, y} of a position at a zoom (the world is 512 * 2^zoom px wide).
     */
    public static double[] toWorld(double latitude, double longitude, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return new double[]{(longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromWorld(double x, double y, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, x / size * 360 - 180);
    }

    private class CameraState {
        final double zoom = mapboxMap.getCameraPosition().zoom;
        final double[] world = toWorld(mapboxMap.getCameraPosition().target.getLatitude(),
                mapboxMap.getCameraPosition().target.getLongitude(), zoom);
        final int[] padding = mapboxMap.getPadding();
        final float focusX = padding[0] + (mapboxMap.getWidth() - padding[0] - padding[2]) / 2f;
        final float focusY = padding[1] + (mapboxMap.getHeight() - padding[1] - padding[3]) / 2f;
    }
}
