package com.jalvodex.monitor.mapviewmanager;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.Collections;
import java.util.List;

/** What the map jobs' tests read from the main screen's map (the renderer stand-in) and do on it. */
final class MapScreen {
    private MapScreen() {
    }

    /** The map of the main screen, once the app has drawn the account's devices on it. */
    static MapboxMap map(Activity activity) {
        MapboxMap map = ((MapView) activity.findViewById(R.id.map_view)).getMapboxMap();
        AppHost.waitFor("the devices on the map", () -> !features(map, "devices_source_id").isEmpty());
        return map;
    }

    /** The features the app last set on a GeoJSON source (none when it has no such source). */
    static List<Feature> features(MapboxMap map, String sourceId) {
        GeoJsonSource source = map.getStyle() == null ? null : map.getStyle().getSourceAs(sourceId);
        return source == null || source.getFeatureCollection() == null
                ? Collections.<Feature>emptyList() : source.getFeatureCollection().features();
    }

    static boolean visible(MapboxMap map, String layerId) {
        Layer layer = map.getStyle().getLayer(layerId);
        return layer != null && !Property.NONE.equals(layer.getVisibility().getValue());
    }

    static Feature device(MapboxMap map, String name) {
        for (Feature feature : features(map, "devices_source_id")) {
            if (name.equals(feature.getStringProperty("name"))) return feature;
        }
        throw new AssertionError("no device " + name + " on the map");
    }

    static LatLng position(Feature feature) {
        Point point = (Point) feature.geometry();
        return new LatLng(point.latitude(), point.longitude());
    }

    /** Whether the point is inside the map view at the current camera. */
    static boolean onScreen(MapboxMap map, Activity activity, LatLng point) {
        View view = activity.findViewById(R.id.map_view);
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        PointF screen = map.getProjection().toScreenLocation(point);
        return screen.x >= 0 && screen.x <= width && screen.y >= 0 && screen.y <= height;
    }

    /** The user zooms in on the point (as far as a street) and taps it. */
    static void zoomInAndTap(MapboxMap map, LatLng point) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(point).zoom(17).build()));
        map.performMapClick(point);
        AppHost.idle();
    }

    static <T extends View> T find(Activity activity, int containerId, int id) {
        T view = activity.findViewById(containerId).findViewById(id);
        assertNotNull(view);
        return view;
    }
}
