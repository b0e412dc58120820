// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView: style, camera (moves apply at once), padding, markers and the selected
 * one (its info window view is added to the MapView), click listeners, location component.
 * queryRenderedFeatures answers from the GeoJSON sources of the visible layers asked for, through
 * the Projection.
 */
public final class MapboxMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Style style;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private int[] padding = new int[4];
    private double maxZoom = 25.5;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker selectedMarker;
    private View infoWindowView;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Replaces the style (and with it every runtime image, source and layer), then calls back.
     */
    public void setStyle(String url, Style.OnStyleLoaded callback) {
        style = new Style(url);
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
    }

    /**
     * Null until the first style is set.
     */
    @Nullable
    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        cameraPosition = new CameraPosition(position.target, clampZoom(position.zoom));
        placeInfoWindow();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    /**
     * The camera that shows the bounds, centred, in the view less the padding {left, top, right,
     * bottom} (px).
     */
    public CameraPosition getCameraForLatLngBounds(@NonNull LatLngBounds bounds, @NonNull int[] boundsPadding) {
        double[] northWest = Projection.toWorld(bounds.getLatNorth(), bounds.getLonWest(), 0);
        double[] southEast = Projection.toWorld(bounds.getLatSouth(), bounds.getLonEast(), 0);
        double width = Math.max(1, getWidth() - boundsPadding[0] - boundsPadding[2]);
        double height = Math.max(1, getHeight() - boundsPadding[1] - boundsPadding[3]);
        double zoom = clampZoom(Math.log(Math.min(width / (southEast[0] - northWest[0]),
                height / (southEast[1] - northWest[1]))) / Math.log(2));
        double factor = Math.pow(2, zoom);
        double x = (northWest[0] + southEast[0]) / 2 * factor
                + padding[0] + (getWidth() - padding[0] - padding[2]) / 2d - (boundsPadding[0] + width / 2);
        double y = (northWest[1] + southEast[1]) / 2 * factor
                + padding[1] + (getHeight() - padding[1] - padding[3]) / 2d - (boundsPadding[1] + height / 2);
        return new CameraPosition(Projection.fromWorld(x, y, zoom), zoom);
    }

    /**
     * Moves the point the camera target is shown at to the centre of the view less this padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        placeInfoWindow();
    }

    public int[] getPadding() {
        return padding.clone();
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    /**
     * A tap at that position: the click listeners in turn until one consumes it (MapView calls
     * this for a tap on the view; tests may call it directly).
     */
    public boolean performMapClick(@NonNull LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    public boolean performMapLongClick(@NonNull LatLng point) {
        for (OnMapLongClickListener listener : new ArrayList<>(mapLongClickListeners)) {
            if (listener.onMapLongClick(point)) {
                return true;
            }
        }
        return false;
    }

    public void setInfoWindowAdapter(@Nullable InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    /**
     * Selects the marker and shows the adapter's info window view for it (a child of the MapView,
     * placed above the marker).
     */
    public void selectMarker(@NonNull Marker marker) {
        deselectMarker();
        selectedMarker = marker;
        infoWindowView = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (infoWindowView != null) {
            mapView.addView(infoWindowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            infoWindowView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> placeInfoWindow());
            placeInfoWindow();
        }
    }

    public void removeMarker(@NonNull Marker marker) {
        markers.remove(marker);
        if (marker == selectedMarker) {
            deselectMarker();
        }
    }

    /**
     * A copy: removing markers while going through it is safe.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The info window view of the selected marker, or null.
     */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Features of the named layers (all layers when none is named), top layer first, that are
     * visible, pass the layer's filter and whose geometry falls in the rectangle (screen px).
     */
    public List<Feature> queryRenderedFeatures(@NonNull RectF coordinates, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        if (style == null) {
            return result;
        }
        List<String> ids = layerIds != null ? Arrays.asList(layerIds) : Collections.<String>emptyList();
        double zoom = cameraPosition.zoom;
        List<Layer> layers = style.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if ((!ids.isEmpty() && !ids.contains(layer.getId())) || Property.NONE.equals(layer.getVisibility().getValue())) {
                continue;
            }
            Source source = layer.getSourceId() != null ? style.getSourceAs(layer.getSourceId()) : null;
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(zoom)) {
                if ((layer.getFilter() == null || Boolean.TRUE.equals(layer.getFilter().evaluate(feature, zoom)))
                        && isInside(feature.geometry(), coordinates)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private boolean isInside(Geometry geometry, RectF rect) {
        List<Point> points;
        if (geometry instanceof Point) {
            points = Collections.singletonList((Point) geometry);
        } else if (geometry instanceof LineString) {
            points = ((LineString) geometry).coordinates();
        } else {
            return false;
        }
        PointF previous = null;
        for (Point point : points) {
            PointF screen = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
            if (crosses(previous != null ? previous : screen, screen, rect)) {
                return true;
            }
            previous = screen;
        }
        return false;
    }

    /**
     * Whether the segment a-b touches the rectangle (Liang-Barsky clipping).
     */
    private static boolean crosses(PointF a, PointF b, RectF rect) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {a.x - rect.left, rect.right - a.x, a.y - rect.top, rect.bottom - a.y};
        double enter = 0;
        double leave = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else if (p[i] < 0) {
                enter = Math.max(enter, q[i] / p[i]);
            } else {
                leave = Math.min(leave, q[i] / p[i]);
            }
        }
        return enter <= leave;
    }

    private void deselectMarker() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
        selectedMarker = null;
    }

    private void placeInfoWindow() {
        if (selectedMarker != null && infoWindowView != null) {
            PointF point = projection.toScreenLocation(selectedMarker.getPosition());
            infoWindowView.setX(point.x - infoWindowView.getWidth() / 2f);
            infoWindowView.setY(point.y - infoWindowView.getHeight());
        }
    }

    private double clampZoom(double zoom) {
        return Math.max(0, Math.min(maxZoom, zoom));
    }

    /**
     * The viewport: the view's size, or the display's before the view is laid out.
     */
    int getWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int getHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    public interface InfoWindowAdapter {
        @Nullable
        View getInfoWindow(@NonNull Marker marker);
    }

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(@NonNull LatLng point);
    }
}
