// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded style: its URL and the images, sources and layers added at run time. Layers are kept
 * bottom to top; an anchor layer that is missing puts the new layer on top.
 */
public class Style {
    private final String uri;
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Bitmap getImage(@NonNull String id) {
        return images.get(id);
    }

    public void addImage(@NonNull String id, @NonNull Bitmap image) {
        images.put(id, image);
    }

    public void addSource(@NonNull Source source) {
        sources.put(source.getId(), source);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(@NonNull String id) {
        return (T) sources.get(id);
    }

    public Layer getLayer(@NonNull String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(@NonNull String id) {
        return (T) getLayer(id);
    }

    public void addLayer(@NonNull Layer layer) {
        layers.add(layer);
    }

    public void addLayerBelow(@NonNull Layer layer, @NonNull String below) {
        Layer anchor = getLayer(below);
        layers.add(anchor != null ? layers.indexOf(anchor) : layers.size(), layer);
    }

    public void addLayerAbove(@NonNull Layer layer, @NonNull String above) {
        Layer anchor = getLayer(above);
        layers.add(anchor != null ? layers.indexOf(anchor) + 1 : layers.size(), layer);
    }

    /**
     * The layers, bottom to top (a copy).
     */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }
}
