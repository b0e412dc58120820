// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.plugins.localization;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Which name field ("name_en", "name_ru", ...) the style's labels use; kept only.
 */
public final class LocalizationPlugin {
    private final Style style;
    private String mapLanguage;

    public LocalizationPlugin(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap, @NonNull Style style) {
        this.style = style;
    }

    public void setMapLanguage(@NonNull String language) {
        mapLanguage = language;
    }
}
