// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

/**
 * Settings of the map's own controls (logo, attribution), kept only.
 */
public final class UiSettings {
    private final int[] logoMargins = new int[4];
    private int logoGravity;
    private boolean attributionEnabled = true;

    UiSettings() {
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
        logoMargins[0] = left;
        logoMargins[1] = top;
        logoMargins[2] = right;
        logoMargins[3] = bottom;
    }

    public void setLogoGravity(int gravity) {
        logoGravity = gravity;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }
}
