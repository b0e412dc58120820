/*
 * Drives a Mapbox map for devices, their tracks and stops, AZS points and DIS points. It builds
 * named GeoJSON and raster sources and symbol, circle, line and raster layers on the current
 * style, fills the sources from app objects, and shows or hides layers through their visibility
 * property. Taps are resolved by querying rendered features in a box around the touch, then sent
 * to a MapEventsListener that may be null, together with long presses, touches and info-window
 * actions. Layers, sources and images are created lazily and found again by id, so they are
 * rebuilt after every style load; the constructor expects the style to be loaded already.
 */
package com.jalvodex.monitor.mapviewmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.mapviewmanager.mapclases.Bounds;
import com.jalvodex.monitor.mapviewmanager.mapclases.NavigationMarkerInfo;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Stop;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.jalvodex.monitor.view.BtsMapBoxView;
import com.jalvodex.monitor.view.RouteInfoWindowView;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.utils.BitmapUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import static com.mapbox.mapboxsdk.style.expressions.Expression.color;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.lte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.match;
import static com.mapbox.mapboxsdk.style.expressions.Expression.not;
import static com.mapbox.mapboxsdk.style.expressions.Expression.step;
import static com.mapbox.mapboxsdk.style.expressions.Expression.stop;
import static com.mapbox.mapboxsdk.style.expressions.Expression.switchCase;
import static com.mapbox.mapboxsdk.style.expressions.Expression.toNumber;
import static com.mapbox.mapboxsdk.style.expressions.Expression.zoom;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;

/**
 * One instance serves as the map's info-window adapter, click listener and long-click listener,
 * and as the map view's touch listener. All four roles are registered in the constructor, so this
 * object receives every such event for its map.
 */
public class MapManager implements MapboxMap.InfoWindowAdapter,
        MapboxMap.OnMapLongClickListener, MapboxMap.OnMapClickListener, BtsMapBoxView.OnMapTouchListener {
    /**
     * Used for resources, preferences, permission checks, reading the account token and building
     * info-window views.
     */
    private Context context;
    /**
     * Its current style holds every source, layer and image this class creates. Most methods call
     * getStyle() on it without a null check; only drawDevices and drawAzsPointList return early
     * when there is no style.
     */
    private MapboxMap mapboxMap;
    /**
     * May be null. Every call into it is guarded: notifications are then dropped, and
     * onMapLongClick returns false instead of consuming the press.
     */
    private MapEventsListener mapEventsListener;
    /**
     * Stays null until setFollowCurrentLocationMode finds the fine-location permission granted;
     * after that the same component is reused.
     */
    private LocationComponent locationComponent;

    /**
     * Ends with initDefaultLayers, which calls mapboxMap.getStyle() directly, so the style must be
     * loaded before an instance is built. The maximum zoom of 20 set here also caps zoomIn.
     */
    public MapManager(Context context, MapboxMap mapboxMap, BtsMapBoxView mapBoxView, MapEventsListener eventsListener) {
        this.context = context;
        this.mapEventsListener = eventsListener;
        this.mapboxMap = mapboxMap;


        this.mapboxMap.setInfoWindowAdapter(this);
        this.mapboxMap.setMaxZoomPreference(20);
        this.mapboxMap.addOnMapLongClickListener(this);

        // The logo moves to the bottom-end corner with a 6-pixel margin on the right and bottom,
        // and the attribution control is turned off.
        this.mapboxMap.getUiSettings().setLogoMargins(0, 0, 6, 6);
        this.mapboxMap.getUiSettings().setLogoGravity(Gravity.BOTTOM | Gravity.END);

        this.mapboxMap.getUiSettings().setAttributionEnabled(false);

        mapboxMap.addOnMapClickListener(this);
        // Raw touches come from the custom map view rather than from MapboxMap, so onMapViewTouch
        // sees the start of every gesture, including pans that never become clicks.
        mapBoxView.setOnMapTouchListener(this);

        // Label language is chosen from the device locale before any of this class's layers are
        // added.
        setMapLocale(mapboxMap, mapBoxView);
        initDefaultLayers();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // The tap becomes an 80 by 80 pixel box, 40 pixels each way from the touch, so small icons
        // and thin lines can be hit without exact aim.
        PointF screenPoint = mapboxMap.getProjection().toScreenLocation(point);
        float size = 40f;
        RectF rectF = new RectF(screenPoint.x - size, screenPoint.y - size, screenPoint.x + size, screenPoint.y + size);

        // Only these layers are queried. AZS layers are added only for the types the listener
        // reports as checked, so points of unchecked types cannot be tapped.
        List<String> layers = new ArrayList<>();
        layers.add(Constant.DEVICE_ICONS_LAYER_ID);
        layers.add(Constant.DEVICE_NAMES_LAYER_ID);
        layers.add(Constant.DEVICE_MARKER_LAYER_ID);
        layers.add(Constant.CLUSTER_CIRCLES_LAYER_ID);
        layers.add(Constant.CLUSTER_NUMBERS_LAYER_ID);
        layers.add(Constant.TRACK_LAYER_ID);
        layers.add(Constant.SUB_TRACK_LAYER_ID);
        layers.addAll(getAzsTypeCheckedIdList());
        layers.add(Constant.DIS_LAYER_ID);

        // Features come back in the order the renderer returns them. The loop acts on the first
        // feature that has a recognised property and ignores the rest.
        List<Feature> features = mapboxMap.queryRenderedFeatures(rectF, layers.toArray(new String[0]));

        if (features.size() > 0) {
            for (Feature feature : features) {
                // Device points get imei in drawDevices; a tap on one reports only that imei.
                if (feature.hasProperty("imei")) {
                    onDeviceClick(feature.getStringProperty("imei"));
                    return true;
                } else if (feature.hasProperty("point_count")) {
                    onClusterClick(feature);
                    return true;
                } else if (feature.hasProperty("track")) {

                    // Only the main track line has the track property (set in drawTrack). The stop
                    // icon layer is queried separately in the same box, so a tap on a stop lying
                    // on the track also gives that stop's id.
                    List<Feature> stopFeatureList = mapboxMap.queryRenderedFeatures(rectF,
                            Constant.STOP_ICON_LAYER_ID);

                    Integer stopId = null;

                    // The first stop feature with stopId wins. Clustered stops carry point_count
                    // instead of stopId, so a tap on a stop cluster leaves stopId null and counts
                    // as a plain track point.
                    if (stopFeatureList.size() > 0) {
                        for (Feature stopFeature : stopFeatureList) {
                            if (stopFeature.hasProperty("stopId")) {
                                stopId = stopFeature.getNumberProperty("stopId").intValue();
                                break;
                            }
                        }
                    }

                    // The reported point is the tapped location, not the nearest vertex of the
                    // track.
                    onTrackClick(point, stopId);
                    return true;
                } else if (feature.hasProperty("azs_name")) {
                    AzsPoint azsPoint = new AzsPoint();
                    // GeoJSON stores longitude first, so index 0 goes to lon and index 1 to lat.
                    // The cast to Point holds because drawAzsPointList builds only point features.
                    azsPoint.setLon(((Point) feature.geometry()).coordinates().get(0));
                    azsPoint.setLat(((Point) feature.geometry()).coordinates().get(1));
                    azsPoint.setName(feature.getStringProperty("azs_name"));
                    azsPoint.setAddress(feature.getStringProperty("azs_address"));
                    azsPoint.setCode(feature.getStringProperty("azs_code"));
                    onAzsPointClick(azsPoint);
                    return true;
                } else if (feature.hasProperty("airTemperature")) {
                    // Точка ДИСа
                    AzsPoint disPoint = new AzsPoint();
                    // The DIS point reuses AzsPoint: the name property becomes its name, desc
                    // becomes its code, no address is set, and it reaches the same onAzsPointClick
                    // callback as an AZS tap.
                    disPoint.setLon(((Point) feature.geometry()).coordinates().get(0));
                    disPoint.setLat(((Point) feature.geometry()).coordinates().get(1));
                    disPoint.setName(feature.getStringProperty("name"));
                    disPoint.setCode(feature.getStringProperty("desc"));
                    onAzsPointClick(disPoint);
                    return true;
                }
            }
        }


        // Reached when the box hit nothing, or when no hit feature had a recognised property. The
        // event is then not consumed.
        onMapClick();
        return false;
    }


    /**
     * Public so other code can raise the same empty-map event that the tap handler sends.
     */
    public void onMapClick() {
        if (mapEventsListener != null) {
            mapEventsListener.onMapClick();
        }
    }

    @Override
    public boolean onMapLongClick(@NonNull LatLng point) {
        if (mapEventsListener != null) {
            mapEventsListener.onMapLongClick(latLngToBts(point));
            return true;
        }

        return false;
    }


    @Override
    public void onMapViewTouch(MotionEvent ev) {
        // Only ACTION_DOWN, the first finger going down, is forwarded. Moves and releases are
        // ignored, so the listener hears one onMapTouch at the start of each gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mapEventsListener != null) {
                mapEventsListener.onMapTouch();
            }
        }
    }

    private void onDeviceClick(String imeiId) {
        if (mapEventsListener != null) {
            mapEventsListener.onMapDeviceClick(imeiId);
        }
    }

    /**
     * Nothing is reported when the cluster expands to no imeis.
     */
    private void onClusterClick(Feature feature) {

        ArrayList<String> imeiList = new ArrayList<>();
        getClusterFeatures(feature, imeiList);

        if (mapEventsListener != null && !imeiList.isEmpty()) {
            mapEventsListener.onClusterClick(imeiList);
        }
    }


    private void onAzsPointClick(AzsPoint azsPoint) {
        if (mapEventsListener != null) {
            mapEventsListener.onAzsPointClick(azsPoint);
        }
    }

    /**
     * Depth-first walk over a device cluster. getClusterChildren returns only the next level,
     * which can itself contain clusters, so those are expanded recursively down to single devices.
     * For example, a cluster of 12 made of a sub-cluster of 10 plus two devices yields all 12
     * imeis. Leaf features without imei are skipped.
     */
    private void getClusterFeatures(Feature feature, ArrayList<String> imeiList) {
        List<Feature> features = getDevicesSource().getClusterChildren(feature).features();

        for (Feature child : features) {
            if (child.hasProperty("point_count")) {
                getClusterFeatures(child, imeiList);
                continue;
            }

            if (child.hasProperty("imei")) {
                imeiList.add(child.getStringProperty("imei"));
            }
        }
    }


    /**
     * stopId is null when no stop was hit; the BtsPoint holds the tapped coordinates.
     */
    private void onTrackClick(LatLng latLng, Integer stopId) {
        if (mapEventsListener != null) {
            BtsPoint btsPoint = new BtsPoint(latLng.getLatitude(), latLng.getLongitude());
            mapEventsListener.onTrackPointClick(btsPoint, stopId);
        }
    }


    /**
     * setStyle loads asynchronously, and images, sources and layers added at runtime belong to the
     * old style. So the default layers are rebuilt in the callback once the new style is ready,
     * and only then is the listener told, so it can draw its data again.
     */
    public void setMapStyle(String styleUrl) {
        mapboxMap.setStyle(styleUrl, style -> {
            initDefaultLayers();
            if (mapEventsListener != null) {
                mapEventsListener.onMapStyleChanged();
            }
        });
    }


    /**
     * Возвращает список идентификаторов активных слоев точек АЗС
     *
     * @return список идентификаторов активных слоев точек АЗС
     */
    private List<String> getAzsTypeCheckedIdList() {
        // Returns an empty list when there is no listener, and the click query then skips every
        // AZS layer.
        List<String> layerIds = new ArrayList<>();

        if (mapEventsListener != null) {
            List<AzsType> azsTypeCheckedList = mapEventsListener.getAzsTypeCheckedList();

            for (AzsType azsType : azsTypeCheckedList) {
                layerIds.add(Constant.getAzsPointLayerId(azsType));
            }
        }

        return layerIds;
    }


    /**
     * Same effect as setMapStyle: the style loads again, the default layers are rebuilt, and
     * onMapStyleChanged lets the listener refill the data.
     */
    public void redrawMap(String styleUrl) {
        setMapStyle(styleUrl);
    }

    /**
     * Prepares a style for showing devices: it registers the icons that this class's symbol layers
     * refer to, always sets up the device icon layer, and sets up the cluster and name layers only
     * when preferences and the map type allow. It runs from the constructor and after each style
     * load.
     */
    private void initDefaultLayers() {
        // Each icon is added only when the style has no image under that id, so repeated calls add
        // nothing twice. requireNonNull throws if a drawable cannot be turned into a bitmap.
        if (mapboxMap.getStyle().getImage(Constant.STOP_RED_TEXT_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.STOP_RED_TEXT_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_stop_red_text, getContext().getTheme()))));
        }

        if (mapboxMap.getStyle().getImage(Constant.STOP_GREEN_TEXT_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.STOP_GREEN_TEXT_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_stop_green_text, getContext().getTheme()))));
        }

        if (mapboxMap.getStyle().getImage(Constant.STOP_RED_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.STOP_RED_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_stop_red, getContext().getTheme()))));
        }

        if (mapboxMap.getStyle().getImage(Constant.STOP_GREEN_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.STOP_GREEN_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_stop_green, getContext().getTheme()))));
        }

        // The arrow ids are drawn from the car drawables. The speed match in the device layers
        // shows an arrow for moving points and a stop icon when speed is 0.
        if (mapboxMap.getStyle().getImage(Constant.ARROW_RED_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.ARROW_RED_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_car, getContext().getTheme()))));
        }

        if (mapboxMap.getStyle().getImage(Constant.ARROW_GREEN_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.ARROW_GREEN_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_car_green, getContext().getTheme()))));
        }

        // Both DIS icons must exist before getDISLayer's temperature expression picks one of them.
        if (mapboxMap.getStyle().getImage(Constant.DIS_BLUE_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.DIS_BLUE_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_dis_blue, getContext().getTheme()))));
        }

        if (mapboxMap.getStyle().getImage(Constant.DIS_RED_ICON_ID) == null) {
            mapboxMap.getStyle().addImage(Constant.DIS_RED_ICON_ID, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_dis_red, getContext().getTheme()))));
        }


        // Map type indexes 2, 3 and 4 turn off device clusters and name labels whatever the
        // preferences say. getDevicesSource and showAzs apply the same rule.
        int mapTypeIndex = PreferenceUtils.getMapTypeIndex(context);

        // The icon layer is set up first because the name layer is placed above it by id.
        initDeviceIconsLayer();

        // For example, with clustering enabled and map type 1, both cluster layers are set up;
        // with map type 3, neither is.
        if (PreferenceUtils.isClusterEnabled(getContext()) &&
                (mapTypeIndex != 2 &&
                        mapTypeIndex != 3 &&
                        mapTypeIndex != 4)) {

            initClusterCircleLayer();
            initClusterNumberLayer();
        }

        if (PreferenceUtils.isLabelEnabled(getContext()) &&
                (mapTypeIndex != 2 &&
                        mapTypeIndex != 3 &&
                        mapTypeIndex != 4)) {

            initDeviceNamesLayer();
        }

    }


    /**
     * Creates the layer, visible, on first use. It then changes visibility only when the current
     * value differs from the request, and finally makes sure the raster source exists. The source
     * is built once and kept for later toggles.
     */
    public void showLogisticSquaresLayer(boolean isCheck) {
        Layer layer = getLogisticSquaresLayer();

        // Visibility is compared as the string the style stores. A null or other value matches
        // neither branch and leaves the layer as it is.
        if (isCheck && "none".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
        } else if (!isCheck && "visible".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }

        initLogisticSquaresSource();
    }

    /**
     * Same toggle pattern as showLogisticSquaresLayer, applied to the toll-road raster layer and
     * its source.
     */
    public void showTollRoadsLayer(boolean isCheck) {
        Layer layer = getTollRoadsLayer();

        if (isCheck && "none".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
        } else if (!isCheck && "visible".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }


        initTollRoadsSource();
    }


    /**
     * Same toggle pattern for the DIS symbol layer. Its GeoJSON source is loaded from a URI the
     * first time it is added.
     */
    public void showDis(boolean isCheck) {
        Layer layer = getDISLayer();

        if (isCheck && "none".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
        } else if (!isCheck && "visible".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }

        initDISSource();
    }

    /**
     * Registers the type's icon first, because the point layer refers to it by name. It then
     * matches the point layer, and the two cluster layers when clustering applies, to
     * azsType.isCheck(), and finally fills the source.
     */
    public void showAzs(AzsType azsType, List<AzsPoint> azsPointList) {

        addAzsPointLayerImage(azsType);

        Layer layer = getAzsPointLayer(azsType);
        if (azsType.isCheck() && "none".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
        } else if (!azsType.isCheck() && "visible".equals(layer.getVisibility().getValue())) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }


        // Clustering starts on. It is turned off for map types 2, 3 and 4, or when the
        // small-cluster preference is set and the list is shorter than its threshold. With a
        // threshold of 20, 15 points are drawn unclustered and 25 points clustered. A null list
        // skips the threshold check.
        boolean useClusters = true;
        int mapTypeIndex = PreferenceUtils.getMapTypeIndex(context);

        if (mapTypeIndex == 2 ||
                mapTypeIndex == 3 ||
                mapTypeIndex == 4) {

            useClusters = false;
        }

        if (azsPointList != null) {
            if (PreferenceUtils.isAzsDisableSmallClusters(context) &&
                    PreferenceUtils.getAzsDisableSmallClustersNumber(context) > azsPointList.size()) {
                useClusters = false;
            }
        }

        if (useClusters) {
            Layer clusterCircleLayer = getAzsPointClusterCircleLayer(azsType);
            Layer clusterNumberLayer = getAzsPointClusterNumberLayer(azsType);
            // Only the circle layer's visibility is checked; the number layer is switched along
            // with it, so the two are kept in the same state.
            if (azsType.isCheck() && "none".equals(clusterCircleLayer.getVisibility().getValue())) {
                clusterCircleLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
                clusterNumberLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            } else if (!azsType.isCheck() && "visible".equals(clusterCircleLayer.getVisibility().getValue())) {
                clusterCircleLayer.setProperties(PropertyFactory.visibility(Property.NONE));
                clusterNumberLayer.setProperties(PropertyFactory.visibility(Property.NONE));
            }
        }

        // useClusters matters only when the type's source is first created. An existing source
        // keeps the clustering it was built with.
        drawAzsPointList(azsType, azsPointList, useClusters);
    }

    /**
     * Rebuilds the whole devices source from the list. With no style, or with a null or empty
     * list, it returns early and leaves the devices drawn before in place.
     */
    public void drawDevices(List<Device> devices) {
        if (mapboxMap.getStyle() == null) {
            return;
        }

        if (devices == null || devices.size() == 0) {
            return;
        }

        List<Feature> features = new ArrayList<>();

        for (Device device : devices) {
            try {
                // bearing and speed feed the icon and rotation expressions. imei is read back by
                // onMapClick and by cluster expansion, and name feeds the label layer.
                Feature feature = Feature.fromGeometry(Point.fromLngLat(device.getLastPoint().getLongitude(), device.getLastPoint().getLatitude()));
                feature.addNumberProperty("bearing", device.getLastPoint().getBearing());
                feature.addNumberProperty("speed", device.getLastPoint().getSpeed());
                feature.addStringProperty("imei", device.getImei());
                feature.addStringProperty("name", device.getName());
                features.add(feature);
            } catch (Exception ex) {
                // devices that cannot be converted are skipped
            }
        }

        // setGeoJson replaces every feature. A device whose conversion threw is simply missing
        // from the new set.
        getDevicesSource().setGeoJson(FeatureCollection.fromFeatures(features));
    }

    /**
     * Replaces the features of the type's source with these points. With no style, or with a null
     * or empty list, the existing features stay unchanged.
     */
    public void drawAzsPointList(AzsType azsType, List<AzsPoint> azsPointList, boolean withClusters) {

        if (mapboxMap.getStyle() == null) {
            return;
        }

        if (azsPointList == null || azsPointList.size() == 0) {
            return;
        }

        List<Feature> features = new ArrayList<>();

        for (AzsPoint azsPoint : azsPointList) {
            try {

                Feature feature = Feature.fromGeometry(Point.fromLngLat(azsPoint.getLon(), azsPoint.getLat()));

                // onMapClick reads these three property names back to rebuild the AzsPoint.
                feature.addStringProperty("azs_name", azsPoint.getName());
                feature.addStringProperty("azs_address", azsPoint.getAddress());
                feature.addStringProperty("azs_code", azsPoint.getCode());
                features.add(feature);
            } catch (Exception ex) {
                // points that cannot be converted are skipped
            }
        }

        getAzsPointSource(azsType, withClusters).setGeoJson(FeatureCollection.fromFeatures(features));
    }

    /**
     * Takes a visibility value such as Property.VISIBLE or Property.NONE and applies it to the
     * device icon layer, the name layer and both cluster layers. Layers that were never created
     * are skipped.
     */
    public void setDevicesVisibility(String property) {
        Layer deviceIconsLayer = mapboxMap.getStyle().getLayer(Constant.DEVICE_ICONS_LAYER_ID);
        if (deviceIconsLayer != null) {
            deviceIconsLayer.setProperties(PropertyFactory.visibility(property));
        }

        Layer deviceNamesLayer = mapboxMap.getStyle().getLayer(Constant.DEVICE_NAMES_LAYER_ID);
        if (deviceNamesLayer != null) {
            deviceNamesLayer.setProperties(PropertyFactory.visibility(property));
        }

        Layer clusterCirclesLayer = mapboxMap.getStyle().getLayer(Constant.CLUSTER_CIRCLES_LAYER_ID);
        if (clusterCirclesLayer != null) {
            clusterCirclesLayer.setProperties(PropertyFactory.visibility(property));
        }

        Layer clusterNumbersLayer = mapboxMap.getStyle().getLayer(Constant.CLUSTER_NUMBERS_LAYER_ID);
        if (clusterNumbersLayer != null) {
            clusterNumbersLayer.setProperties(PropertyFactory.visibility(property));
        }
    }

    public void drawCurrentDeviceMarker(BtsPoint btsPoint) {
        // initDeviceCurrentLayer also makes the layer visible, so calling this undoes
        // hideCurrentDeviceMarker.
        initDeviceCurrentLayer();

        Feature feature = Feature.fromGeometry(Point.fromLngLat(btsPoint.getLongitude(), btsPoint.getLatitude()));
        feature.addNumberProperty("speed", btsPoint.getSpeed());
        feature.addNumberProperty("bearing", btsPoint.getBearing());

        // The source holds only this one feature, so each call moves the marker instead of adding
        // another.
        getDeviceCurrentSource().setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void hideCurrentDeviceMarker() {
        // Hides the layer only; its feature stays in the source until the next draw.
        Layer layer = mapboxMap.getStyle().getLayer(Constant.DEVICE_CURRENT_ICON_LAYER_ID);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }
    }

    /**
     * Shows one recorded track. Device markers are hidden first, the stop and track layers are
     * created or made visible, and then the stop source and the track source are each replaced.
     * The stop icon layer is placed above the device icon layer, and the track layer below the
     * road-shield layer.
     */
    public void drawTrack(List<BtsPoint> btsPointList, Map<Integer, Stop> stops) {
        // Скроем маркеры устройств
        setDevicesVisibility(Property.NONE);

        initStopIconLayer();
        initStopNumberLayer();
        initTrackLayer();

        List<Feature> features = new ArrayList<>();

        for (Map.Entry<Integer, Stop> stop : stops.entrySet()) {
            Feature feature = Feature.fromGeometry(Point.fromLngLat(stop.getValue().longitude, stop.getValue().latitude));
            // Two ids are stored. stopNumber is the stop's own id, drawn as text by the number
            // layer; stopId is the map key, which onMapClick reports for a tapped stop. A stop
            // under key 3 with id 7 shows 7 and reports 3.
            feature.addStringProperty("stopNumber", String.valueOf(stop.getValue().id));
            feature.addNumberProperty("stopId", stop.getKey());

            features.add(feature);
        }

        getStopSource().setGeoJson(FeatureCollection.fromFeatures(features));

        List<Point> points = new ArrayList<>();

        for (BtsPoint btsPoint : btsPointList) {
            points.add(Point.fromLngLat(btsPoint.getLongitude(), btsPoint.getLatitude()));
        }

        // The whole point list becomes a single line feature. Its track flag is what onMapClick
        // checks to recognise a tap on the track.
        Feature feature = Feature.fromGeometry(LineString.fromLngLats(points));
        feature.addBooleanProperty("track", true);

        getTrackSource().setGeoJson(FeatureCollection.fromFeature(feature));
    }


    /**
     * Hides the stop, track, sub-track and selected-marker layers. The device layers that
     * drawTrack hid stay hidden until setDevicesVisibility is called again.
     */
    public void hideTrack() {
        Layer stopIconLayer = mapboxMap.getStyle().getLayer(Constant.STOP_ICON_LAYER_ID);
        if (stopIconLayer != null) {
            stopIconLayer.setProperties(PropertyFactory.visibility(Property.NONE));
        }


        Layer stopNumberLayer = mapboxMap.getStyle().getLayer(Constant.STOP_NUMBER_LAYER_ID);
        if (stopNumberLayer != null) {
            stopNumberLayer.setProperties(PropertyFactory.visibility(Property.NONE));
        }

        Layer trackLayer = mapboxMap.getStyle().getLayer(Constant.TRACK_LAYER_ID);
        if (trackLayer != null) {
            trackLayer.setProperties(PropertyFactory.visibility(Property.NONE));
        }

        Layer subTrackLayer = mapboxMap.getStyle().getLayer(Constant.SUB_TRACK_LAYER_ID);
        if (subTrackLayer != null) {
            subTrackLayer.setProperties(PropertyFactory.visibility(Property.NONE));
        }

        Layer markerLayer = mapboxMap.getStyle().getLayer(Constant.DEVICE_MARKER_LAYER_ID);
        if (markerLayer != null) {
            markerLayer.setProperties(PropertyFactory.visibility(Property.NONE));
        }
    }

    /**
     * Draws a dotted line on top of the main track. The feature has no properties, so a tap that
     * hits only this line is handled as a plain map click.
     */
    public void drawSubTrack(List<BtsPoint> btsPointList) {

        initSubTrackLayer();

        List<Point> points = new ArrayList<>();

        for (BtsPoint btsPoint : btsPointList) {
            points.add(Point.fromLngLat(btsPoint.getLongitude(), btsPoint.getLatitude()));
        }

        LineString lineString = LineString.fromLngLats(points);

        Feature feature = Feature.fromGeometry(lineString);

        getSubTrackSource().setGeoJson(FeatureCollection.fromFeatures(new Feature[]{feature}));
    }

    public void hideSubTrack() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.SUB_TRACK_LAYER_ID);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }
    }

    public void drawSelectedDeviceMarker(BtsPoint btsPoint) {
        // Setting up the layer also makes it visible, so this call re-shows a marker hidden by
        // hideSelectedDeviceMarker or hideTrack. The source holds just this one point.
        initDeviceMarkerLayer();

        Feature feature = Feature.fromGeometry(Point.fromLngLat(btsPoint.getLongitude(), btsPoint.getLatitude()));
        feature.addNumberProperty("speed", btsPoint.getSpeed());
        feature.addNumberProperty("bearing", btsPoint.getBearing());
        feature.addStringProperty("stopNumber", String.valueOf(btsPoint.getStopInd()));

        getDeviceMarkerSource().setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void hideSelectedDeviceMarker() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.DEVICE_MARKER_LAYER_ID);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }
    }

    public void drawNavigationTrack(DirectionsRoute mapRoute) {
        initNavigationTrackLayer();
        // The route geometry is an encoded polyline decoded with precision 6, meaning six decimal
        // places per coordinate, so the route must be encoded at that precision.
        Feature feature = Feature.fromGeometry(LineString.fromPolyline(mapRoute.geometry(), 6));
        GeoJsonSource source = getNavigationTrackSource();
        source.setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void hideNavigationTrack() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.NAVIGATION_TRACK_LAYER_ID);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility(Property.NONE));
        }
    }

    /**
     * Keeps at most one annotation marker: all existing markers are removed first. Selecting the
     * new one makes the map ask this adapter for its info window through getInfoWindow.
     */
    public void addMarker(NavigationMarkerInfo navigationMarkerInfo) {
        removeMarkers();

        Marker marker = mapboxMap.addMarker(new MarkerOptions().position(new LatLng(navigationMarkerInfo.toLatitude, navigationMarkerInfo.toLongitude)).title(navigationMarkerInfo.title));
        mapboxMap.selectMarker(marker);
    }

    public void removeMarkers() {
        for (Marker marker : mapboxMap.getMarkers()) {
            mapboxMap.removeMarker(marker);
        }
    }

    /**
     * Builds the window from the listener's current marker info, not from the marker passed in. A
     * destination at exactly 0,0 counts as unset and gives null. A non-zero origin makes the first
     * action open navigation; otherwise the first action reports the destination back as a
     * BtsPoint. The second action always asks the listener to hide the navigation track.
     */
    @Override
    public View getInfoWindow(@NonNull Marker marker) {
        final NavigationMarkerInfo navigationMarkerInfo = mapEventsListener != null
                ? mapEventsListener.getCurrMarkerInfo() : null;

        RouteInfoWindowView routeInfoWindowView = null;

        if (navigationMarkerInfo != null &&
                (navigationMarkerInfo.toLatitude != 0D || navigationMarkerInfo.toLongitude != 0D)) {

            if (navigationMarkerInfo.fromLatitude != 0D || navigationMarkerInfo.fromLongitude != 0D) {
                routeInfoWindowView = new RouteInfoWindowView(context, navigationMarkerInfo.title,
                        view -> NavigationMarkerInfo.openNavigationActivity(getContext(), navigationMarkerInfo),
                        view -> {
                            if (mapEventsListener != null) {
                                mapEventsListener.onHideNavigationTrackClick();
                            }
                        });
            } else {
                routeInfoWindowView = new RouteInfoWindowView(context, navigationMarkerInfo.title,
                        view -> {
                            if (mapEventsListener != null) {
                                mapEventsListener.onInfoWindowClick(new BtsPoint(navigationMarkerInfo.toLatitude, navigationMarkerInfo.toLongitude));
                            }
                        },
                        view -> {
                            if (mapEventsListener != null) {
                                mapEventsListener.onHideNavigationTrackClick();
                            }
                        });
            }

        }

        return routeInfoWindowView;
    }


    public void zoomIn() {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        // One level above the current zoom, so 12.4 becomes 13.4. The maximum zoom of 20 set in
        // the constructor limits the result.
        builder.zoom(mapboxMap.getCameraPosition().zoom + 1D);
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    public void zoomOut() {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        // One level below the current zoom, so 12.4 becomes 11.4.
        builder.zoom(mapboxMap.getCameraPosition().zoom - 1D);
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    public float getZoom() {
        // Narrows the camera's double zoom to float.
        return (float) mapboxMap.getCameraPosition().zoom;
    }

    public CameraPosition getCameraPosition() {
        return mapboxMap.getCameraPosition();
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void animateTo(BtsPoint btsPoint, float zoom, int bottomPadding, boolean animate) {
        // Moves the BtsPoint's latitude and longitude into a LatLng and delegates.
        LatLng latLng = btsToLatLng(btsPoint);
        animateTo(latLng, zoom, bottomPadding, animate);
    }


    public void animateTo(LatLng latLng, float zoom, int bottomPadding, boolean animate) {
        // The bottom padding is set on the map itself, so it stays in effect for later camera
        // moves until another call changes it. The target is centred in the area above that
        // padding.
        mapboxMap.setPadding(0, 0, 0, bottomPadding);
        final CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();

        // animate picks a timed animation lasting Constant.ANIMATION_LENGTH; otherwise the camera
        // jumps at once.
        if (animate) {
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), Constant.ANIMATION_LENGTH);
        } else {
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }


    public void setBtsBounds(Bounds bounds, boolean animate, int padding, int paddingTop) {
        // Clears the map padding first, so a bottom padding left by animateTo does not add to the
        // bounds padding below.
        mapboxMap.setPadding(0, 0, 0, 0);

        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(bounds.t, bounds.r)) // Northeast
                .include(new LatLng(bounds.b, bounds.l)) // Southwest
                .build();

        if (animate) {
            // The same padding goes to the first three sides, and the last gets paddingTop added:
            // padding 40 and paddingTop 100 give 40, 40, 40 and 140.
            mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding, padding, padding, padding + paddingTop), Constant.ANIMATION_LENGTH);
        } else {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding, padding, padding, padding + paddingTop));
        }


    }


    private Context getContext() {
        return context;
    }

    private LatLng btsToLatLng(BtsPoint btsPoint) {
        // LatLng takes latitude first.
        return new LatLng(btsPoint.getLatitude(), btsPoint.getLongitude());
    }

    private BtsPoint latLngToBts(LatLng latLng) {
        // The BtsPoint constructor here is given latitude first.
        return new BtsPoint(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * Initialize the Maps SDK's LocationComponent
     */
    private void initUserLocation() {
        // Activates only when the fine-location permission is already granted. Otherwise
        // locationComponent stays null, nothing is requested, and the next
        // setFollowCurrentLocationMode call tries again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationComponent = mapboxMap.getLocationComponent();
            // Activation is tied to the style current at this moment.
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(getContext(), mapboxMap.getStyle()).build());
        }
    }

    /**
     * TRACKING makes the camera follow the reported location; NONE still shows the location but
     * leaves the camera free. Without permission the call does nothing.
     */
    public void setFollowCurrentLocationMode(boolean followMode) {
        if (locationComponent == null) {
            initUserLocation();
        }

        if (locationComponent != null) {
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(followMode ? CameraMode.TRACKING : CameraMode.NONE);
        }
    }

    /**
     * Hides the location indicator but keeps the activated component, so a later follow-mode call
     * reuses it.
     */
    public void cleanCurrentLocation() {
        if (locationComponent != null) {
            locationComponent.setLocationComponentEnabled(false);
        }
    }


    /**
     * Maps the device's language code to one of the map's per-language name fields. For a device
     * set to German, getLanguage() returns "de" and labels use name_de. "pl" and any code not
     * listed fall back to name_en.
     */
    private void setMapLocale(MapboxMap map, BtsMapBoxView mapView) {
        LocalizationPlugin localizationPlugin = new LocalizationPlugin(mapView, map, map.getStyle());
        String defaultLanguage = Locale.getDefault().getLanguage();


        switch (defaultLanguage) {
            case "ar":
                localizationPlugin.setMapLanguage("name_ar");
                break;
            case "en":
                localizationPlugin.setMapLanguage("name_en");
                break;
            case "de":
                localizationPlugin.setMapLanguage("name_de");
                break;
            case "es":
                localizationPlugin.setMapLanguage("name_es");
                break;
            case "fr":
                localizationPlugin.setMapLanguage("name_fr");
                break;
            case "ja":
                localizationPlugin.setMapLanguage("name_ja");
                break;
            case "ko":
                localizationPlugin.setMapLanguage("name_ko");
                break;
            case "pl":
                localizationPlugin.setMapLanguage("name_en");
                break;
            case "pt":
                localizationPlugin.setMapLanguage("name_pt");
                break;
            case "ru":
                localizationPlugin.setMapLanguage("name_ru");
                break;
            case "zh":
                localizationPlugin.setMapLanguage("name_zh");
                break;
            default:
                // unsupported language
                localizationPlugin.setMapLanguage("name_en");
        }
    }


    /**
     * Icon and rotation both depend on speed. Exactly 0 selects the red stop-text icon with no
     * rotation; any other speed selects the red arrow rotated by bearing. At speed 0 the stop icon
     * stands upright; at speed 35 with bearing 90 the arrow turns 90 degrees. The filter keeps
     * cluster features out because the cluster layers draw those.
     */
    private void initDeviceIconsLayer() {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.DEVICE_ICONS_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.DEVICE_ICONS_LAYER_ID, Constant.DEVICES_SOURCE_ID);

            layer.setProperties(
                    PropertyFactory.iconImage(
                            match(get("speed"), literal(Constant.ARROW_RED_ICON_ID),
                                    stop(0, Constant.STOP_RED_TEXT_ICON_ID))),
                    PropertyFactory.rasterFadeDuration(0F),
                    PropertyFactory.iconRotate(match(get("speed"), get("bearing"),
                            stop(0, 0))),
                    PropertyFactory.iconIgnorePlacement(true)
            );
            layer.setFilter(not(has("point_count")));
            // Inserted beneath the location component's accuracy layer, found by id.
            mapboxMap.getStyle().addLayerBelow(layer, "mapbox-location-accuracy-layer");
        }
        // Runs for new and existing layers alike, so it also re-shows icons hidden by
        // setDevicesVisibility.
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));

    }


    /**
     * Labels come from the name property and are offset by (0, -2) ems, so they sit above the
     * device icon. Overlap is allowed so every label is drawn. The layer is placed above the icon
     * layer, which must already exist.
     */
    private void initDeviceNamesLayer() {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.DEVICE_NAMES_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.DEVICE_NAMES_LAYER_ID, Constant.DEVICES_SOURCE_ID);
            layer.setProperties(
                    PropertyFactory.textField(Expression.toString(get("name"))),
                    PropertyFactory.textSize(12f),
                    PropertyFactory.textHaloWidth(1f),
                    PropertyFactory.textColor(Color.BLUE),
                    PropertyFactory.textHaloColor(Color.WHITE),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textOffset(new Float[]{0f, -2f})
            );

            layer.setFilter(not(has("point_count")));
            mapboxMap.getStyle().addLayerAbove(layer, Constant.DEVICE_ICONS_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * Raster layer for the logistic squares tiles, created visible on first request. It goes below
     * the device icons when the style has a layer with id raster_layer_id, and below
     * road-number-shield otherwise.
     */
    private Layer getLogisticSquaresLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.LOGISTIC_SQUARES_LAYER_ID);
        if (layer == null) {
            layer = new RasterLayer(Constant.LOGISTIC_SQUARES_LAYER_ID, Constant.LOGISTIC_SQUARES_SOURCE_ID);
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            mapboxMap.getStyle().addLayerBelow(layer, mapboxMap.getStyle().getLayer("raster_layer_id") != null ? Constant.DEVICE_ICONS_LAYER_ID : "road-number-shield");
        }
        return layer;
    }

    /**
     * Built and placed the same way as the logistic squares layer, but reading the toll-roads
     * source.
     */
    private Layer getTollRoadsLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.TOLL_ROADS_LAYER_ID);
        if (layer == null) {
            layer = new RasterLayer(Constant.TOLL_ROADS_LAYER_ID, Constant.TOLL_ROADS_SOURCE_ID);
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            mapboxMap.getStyle().addLayerBelow(layer, mapboxMap.getStyle().getLayer("raster_layer_id") != null ? Constant.DEVICE_ICONS_LAYER_ID : "road-number-shield");
        }
        return layer;
    }

    /**
     * Picks the icon per feature from airTemperature converted to a number: 25 or less gives the
     * blue icon and anything higher the red one, so 25 is blue and 25.5 is red. Icon size steps
     * with zoom: 0.6 below 6, 0.7 from 6, 0.8 from 7, 0.9 from 8, and 1.0 from 10.
     */
    private Layer getDISLayer() {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.DIS_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.DIS_LAYER_ID, Constant.DIS_SOURCE_ID);
            layer.setProperties(PropertyFactory.visibility(Property.VISIBLE),
                    iconImage(
                            switchCase(
                                    lte(toNumber(get("airTemperature")), 25), literal(Constant.DIS_BLUE_ICON_ID),
                                    literal(Constant.DIS_RED_ICON_ID)
                            )),
                    iconSize(step(zoom(), literal(0.6f),
                            stop(6, 0.7f),
                            stop(7, 0.8f),
                            stop(8, 0.9f),
                            stop(10, 1.0f))),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.visibility(Property.VISIBLE)
            );

            // Added on top of the layers present at that moment.
            mapboxMap.getStyle().addLayer(layer);
        }

        return layer;
    }


    /**
     * The bitmap is built through MapUtils only when the style has no image under the type's icon
     * name, so each type's icon is made once per style.
     */
    private void addAzsPointLayerImage(AzsType azsType) {
        if (mapboxMap.getStyle().getImage(azsType.getIconName()) == null) {
            Bitmap bitmap = MapUtils.getAzsTypeImageBitmap(getContext(), azsType, 70);
            mapboxMap.getStyle().addImage(azsType.getIconName(), bitmap);
        }
    }

    /**
     * One point layer per AZS type, with the same zoom-stepped icon size as the DIS layer: 0.6 at
     * low zoom up to full size from zoom 10. Cluster features are filtered out and left to the
     * cluster layers.
     */
    private Layer getAzsPointLayer(AzsType azsType) {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.getAzsPointLayerId(azsType));
        if (layer == null) {
            layer = new SymbolLayer(Constant.getAzsPointLayerId(azsType), Constant.getAzsPointSourceId(azsType));

            layer.setProperties(PropertyFactory.iconImage(azsType.getIconName()),
                    iconSize(step(zoom(), literal(0.6f),
                            stop(6, 0.7f),
                            stop(7, 0.8f),
                            stop(8, 0.9f),
                            stop(10, 1.0f))),
                    PropertyFactory.rasterFadeDuration(0F),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.visibility(Property.VISIBLE)
            );
            layer.setFilter(not(has("point_count")));
            mapboxMap.getStyle().addLayer(layer);
        }
        return layer;
    }

    /**
     * Cluster circles for one AZS type: a white fill and a stroke whose colour MapUtils takes from
     * the style image named after the icon with "-small" appended, with R.color.primary also
     * passed in. Only features with point_count match.
     */
    private CircleLayer getAzsPointClusterCircleLayer(AzsType azsType) {
        CircleLayer layer = mapboxMap.getStyle().getLayerAs(Constant.getAzsPointClusterCirclesLayerId(azsType));
        if (layer == null) {
            layer = new CircleLayer(Constant.getAzsPointClusterCirclesLayerId(azsType), Constant.getAzsPointSourceId(azsType));


            layer.setProperties(
                    PropertyFactory.circleColor(Color.WHITE),
                    PropertyFactory.circleOpacity(0.9f),


                    PropertyFactory.circleStrokeColor(MapUtils.getBitmapDominantColor(mapboxMap.getStyle().getImage(azsType.getIconName() + "-small"), context, R.color.primary)),
                    PropertyFactory.circleStrokeOpacity(0.7f),
                    PropertyFactory.circleStrokeWidth(3f),
                    PropertyFactory.circleRadius(15f)
            );

            layer.setFilter(has("point_count"));
            mapboxMap.getStyle().addLayer(layer);
        }
        return layer;
    }


    /**
     * Shows each cluster's point_count as black text. This layer has no filter of its own.
     */
    private SymbolLayer getAzsPointClusterNumberLayer(AzsType azsType) {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.getAzsPointClusterNumbersLayerId(azsType));
        if (layer == null) {
            layer = new SymbolLayer(Constant.getAzsPointClusterNumbersLayerId(azsType), Constant.getAzsPointSourceId(azsType));
            layer.setProperties(
                    PropertyFactory.textField(Expression.toString(get("point_count"))),
                    PropertyFactory.textSize(10f),
                    PropertyFactory.textColor(Color.BLACK),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true)
            );

            mapboxMap.getStyle().addLayer(layer);
        }
        return layer;
    }


    /**
     * Built once per type on first use. The clustering choice, the max zoom from preferences and
     * the radius of 60 are fixed at that moment.
     */
    private GeoJsonSource getAzsPointSource(AzsType azsType, boolean withClusters) {

        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.getAzsPointSourceId(azsType));
        if (source == null) {
            if (withClusters) {
                GeoJsonOptions options = new GeoJsonOptions()
                        .withCluster(true)
                        .withClusterMaxZoom(PreferenceUtils.getClusterMaxZoomLevel(context))
                        .withClusterRadius(60);

                source = new GeoJsonSource(Constant.getAzsPointSourceId(azsType), options);
            } else {
                source = new GeoJsonSource(Constant.getAzsPointSourceId(azsType));
            }

            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }


    private void initNavigationTrackLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.NAVIGATION_TRACK_LAYER_ID);
        if (layer == null) {
            layer = new LineLayer(Constant.NAVIGATION_TRACK_LAYER_ID, Constant.NAVIGATION_TRACK_SOURCE_ID);

            layer.setProperties(
                    PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(5f),
                    PropertyFactory.lineColor(Color.parseColor("#009688"))

            );

            mapboxMap.getStyle().addLayerBelow(layer, getRoadShieldLayerId());
        }
        // Runs for existing layers too, so drawing a route again undoes hideNavigationTrack.
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }


    /**
     * Every stop, and each stop cluster, is drawn with the red stop icon. The layer is added above
     * the device icon layer.
     */
    private void initStopIconLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.STOP_ICON_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.STOP_ICON_LAYER_ID, Constant.STOPS_SOURCE_ID);

            layer.setProperties(
                    PropertyFactory.iconImage(Constant.STOP_RED_ICON_ID),
                    PropertyFactory.iconIgnorePlacement(true)
            );
            mapboxMap.getStyle().addLayerAbove(layer, Constant.DEVICE_ICONS_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * Added above the stop icon layer by id, so initStopIconLayer must run first, as it does in
     * drawTrack.
     */
    private void initStopNumberLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.STOP_NUMBER_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.STOP_NUMBER_LAYER_ID, Constant.STOPS_SOURCE_ID);
            layer.setProperties(
                    PropertyFactory.textField(Expression.toString(get("stopNumber"))),
                    PropertyFactory.textSize(10f),
                    PropertyFactory.textColor(Color.WHITE),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true)
            );

            mapboxMap.getStyle().addLayerAbove(layer, Constant.STOP_ICON_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }


    /**
     * Main track line, 5 pixels wide, also inserted below the layer chosen by
     * getRoadShieldLayerId.
     */
    private void initTrackLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.TRACK_LAYER_ID);
        if (layer == null) {
            layer = new LineLayer(Constant.TRACK_LAYER_ID, Constant.TRACK_SOURCE_ID);

            layer.setProperties(
                    PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(5f),
                    PropertyFactory.lineColor(Color.parseColor("#5b9dff"))

            );

            mapboxMap.getStyle().addLayerBelow(layer, getRoadShieldLayerId());
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * Gives the id that line layers are inserted beneath: road-shields-black if the style has it,
     * otherwise road-number-shield, otherwise the device icon layer. The order of the checks
     * decides the winner when a style has both road layers.
     */
    private String getRoadShieldLayerId() {
        String roadNumberShieldId;

        if (mapboxMap.getStyle().getLayer("road-shields-black") != null) {
            roadNumberShieldId = "road-shields-black";
        } else if (mapboxMap.getStyle().getLayer("road-number-shield") != null) {
            roadNumberShieldId = "road-number-shield";
        } else {
            roadNumberShieldId = Constant.DEVICE_ICONS_LAYER_ID;
        }

        return roadNumberShieldId;
    }

    /**
     * Colours device clusters by size: 10 or fewer points are green and 100 or more red, so a
     * cluster of 10 is green and one of 100 is red. The filter limits the layer to cluster
     * features.
     */
    private void initClusterCircleLayer() {
        CircleLayer layer = mapboxMap.getStyle().getLayerAs(Constant.CLUSTER_CIRCLES_LAYER_ID);
        if (layer == null) {
            layer = new CircleLayer(Constant.CLUSTER_CIRCLES_LAYER_ID, Constant.DEVICES_SOURCE_ID);

            int dark_green = ContextCompat.getColor(getContext(), R.color.cluster_green);
            int dark_yellow = ContextCompat.getColor(getContext(), R.color.cluster_yellow);
            int dark_red = ContextCompat.getColor(getContext(), R.color.cluster_red);


            layer.setProperties(
                    PropertyFactory.circleColor(
                            (switchCase(
                                    lte(get("point_count"), literal(10)),
                                    color(dark_green),
                                    gte(get("point_count"), literal(100)),
                                    color(dark_red),
                                    // Otherwise the cluster has between 11 and 99 points.
                                    color(dark_yellow)
                            ))
                    ),
                    PropertyFactory.circleOpacity(0.9f),
                    PropertyFactory.circleBlur(0.5f),
                    PropertyFactory.circleRadius(20f)
            );

            layer.setFilter(has("point_count"));
            mapboxMap.getStyle().addLayer(layer);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * Draws cluster counts as black text. It is added after the circle layer, so it lands on top
     * of it.
     */
    private void initClusterNumberLayer() {
        SymbolLayer layer = mapboxMap.getStyle().getLayerAs(Constant.CLUSTER_NUMBERS_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.CLUSTER_NUMBERS_LAYER_ID, Constant.DEVICES_SOURCE_ID);
            layer.setProperties(
                    PropertyFactory.textField(Expression.toString(get("point_count"))),
                    PropertyFactory.textSize(12f),
                    PropertyFactory.textColor(Color.BLACK),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true)
            );

            mapboxMap.getStyle().addLayer(layer);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * A near-zero dash followed by a gap of two line widths, with round caps, draws as a row of
     * dots. The layer is placed above the main track layer by id.
     */
    private void initSubTrackLayer() {
        LineLayer layer = mapboxMap.getStyle().getLayerAs(Constant.SUB_TRACK_LAYER_ID);
        if (layer == null) {
            layer = new LineLayer(Constant.SUB_TRACK_LAYER_ID, Constant.SUB_TRACK_SOURCE_ID);


            layer.setProperties(
                    PropertyFactory.lineDasharray(new Float[]{0.01f, 2f}),
                    PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(6f),

                    PropertyFactory.lineColor(Color.parseColor("#C0EDFF"))

            );

            mapboxMap.getStyle().addLayerAbove(layer, Constant.TRACK_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }


    /**
     * Selected-point marker: speed 0 shows the green stop icon upright, and any other speed the
     * green arrow rotated by bearing. It is placed above the stop icon layer by id.
     */
    private void initDeviceMarkerLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.DEVICE_MARKER_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.DEVICE_MARKER_LAYER_ID, Constant.DEVICE_MARKER_SOURCE_ID);


            layer.setProperties(
                    PropertyFactory.iconImage(match(
                            get("speed"), literal(Constant.ARROW_GREEN_ICON_ID),
                            stop(0, Constant.STOP_GREEN_ICON_ID))
                    ),
                    PropertyFactory.rasterFadeDuration(0F),
                    PropertyFactory.iconRotate(match(
                            get("speed"),
                            get("bearing"),
                            stop(0, 0))
                    ),
                    PropertyFactory.iconIgnorePlacement(true)
            );
            mapboxMap.getStyle().addLayerAbove(layer, Constant.STOP_ICON_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
    }

    /**
     * Same speed rule as the selected marker, except that speed 0 uses the green stop-text icon.
     * It is placed above the device icon layer.
     */
    private void initDeviceCurrentLayer() {
        Layer layer = mapboxMap.getStyle().getLayer(Constant.DEVICE_CURRENT_ICON_LAYER_ID);
        if (layer == null) {
            layer = new SymbolLayer(Constant.DEVICE_CURRENT_ICON_LAYER_ID, Constant.DEVICE_CURRENT_ICON_SOURCE_ID);


            layer.setProperties(
                    PropertyFactory.iconImage(match(
                            get("speed"), literal(Constant.ARROW_GREEN_ICON_ID),
                            stop(0, Constant.STOP_GREEN_TEXT_ICON_ID))
                    ),
                    PropertyFactory.rasterFadeDuration(0F),
                    PropertyFactory.iconRotate(match(
                            get("speed"),
                            get("bearing"),
                            stop(0, 0))
                    ),
                    PropertyFactory.iconIgnorePlacement(true)
            );

            mapboxMap.getStyle().addLayerAbove(layer, Constant.DEVICE_ICONS_LAYER_ID);
        }
        layer.setProperties(PropertyFactory.visibility(Property.VISIBLE));


    }


    /**
     * Stops within 6 pixels of each other merge into clusters up to zoom 18; above that each stop
     * is drawn alone. Cluster features carry point_count instead of stopNumber or stopId.
     */
    private GeoJsonSource getStopSource() {

        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.STOPS_SOURCE_ID);

        if (source == null) {
            GeoJsonOptions options = new GeoJsonOptions()
                    .withCluster(true)
                    .withClusterMaxZoom(18)
                    .withClusterRadius(6);

            source = new GeoJsonSource(Constant.STOPS_SOURCE_ID, options);
            mapboxMap.getStyle().addSource(source);
        }

        return source;
    }

    /**
     * Unclustered; holds the single line feature set by drawTrack.
     */
    private GeoJsonSource getTrackSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.TRACK_SOURCE_ID);
        if (source == null) {
            source = new GeoJsonSource(Constant.TRACK_SOURCE_ID);
            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }

    /**
     * Unclustered; holds the decoded route line from drawNavigationTrack.
     */
    private GeoJsonSource getNavigationTrackSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.NAVIGATION_TRACK_SOURCE_ID);
        if (source == null) {
            source = new GeoJsonSource(Constant.NAVIGATION_TRACK_SOURCE_ID);
            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }

    /**
     * Clustering is decided when the source is created, using the same preference and map-type
     * rule as initDefaultLayers. Later preference changes do not affect an existing source; they
     * take effect only once a new style is loaded and the source is built again. Cluster expansion
     * in onClusterClick reads from this source.
     */
    private GeoJsonSource getDevicesSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.DEVICES_SOURCE_ID);
        if (source == null) {
            int mapTypeIndex = PreferenceUtils.getMapTypeIndex(context);
            boolean clusterEnabled = PreferenceUtils.isClusterEnabled(getContext()) && (mapTypeIndex != 2
                    && mapTypeIndex != 3
                    && mapTypeIndex != 4);


            if (clusterEnabled) {

                GeoJsonOptions options = new GeoJsonOptions()
                        .withCluster(true)
                        .withClusterMaxZoom(PreferenceUtils.getClusterMaxZoomLevel(context))
                        .withClusterRadius(60);

                source = new GeoJsonSource(Constant.DEVICES_SOURCE_ID, options);
            } else {
                source = new GeoJsonSource(Constant.DEVICES_SOURCE_ID);
            }

            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }

    /**
     * Unclustered; holds the single dotted line set by drawSubTrack.
     */
    private GeoJsonSource getSubTrackSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.SUB_TRACK_SOURCE_ID);
        if (source == null) {
            source = new GeoJsonSource(Constant.SUB_TRACK_SOURCE_ID);
            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }

    private GeoJsonSource getDeviceMarkerSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.DEVICE_MARKER_SOURCE_ID);
        if (source == null) {
            source = new GeoJsonSource(Constant.DEVICE_MARKER_SOURCE_ID);
            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }

    private GeoJsonSource getDeviceCurrentSource() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.DEVICE_CURRENT_ICON_SOURCE_ID);
        if (source == null) {
            source = new GeoJsonSource(Constant.DEVICE_CURRENT_ICON_SOURCE_ID);
            mapboxMap.getStyle().addSource(source);
        }
        return source;
    }


    /**
     * Initialize the raster source for the logistic squares layer.
     */
    private void initLogisticSquaresSource() {
        // Created once. The account token is read at that moment and appended to the tile URL,
        // whose {z}, {x} and {y} placeholders the map fills in for each tile. Tiles are declared
        // as 512 pixels.
        RasterSource source = mapboxMap.getStyle().getSourceAs(Constant.LOGISTIC_SQUARES_SOURCE_ID);
        if (source == null) {
            String tokenKey = AccountUtils.getToken(context);
            TileSet tileSet = new TileSet("logistic_squares", "https://images.tileserver.example/img/mapbox_cache/mapboxcache.php?z={z}&x={x}&y={y}&mapId=YOUR_LOGISTIC_SQUARES_MAP_ID&token=" + tokenKey);
            source = new RasterSource(Constant.LOGISTIC_SQUARES_SOURCE_ID, tileSet, 512);

            mapboxMap.getStyle().addSource(source);
        }
    }

    /**
     * Initialize the raster source for the toll roads layer.
     */
    private void initTollRoadsSource() {
        // Same as the logistic squares source, with its own tile set id and map id, and the token
        // likewise read once when the source is created.
        RasterSource source = mapboxMap.getStyle().getSourceAs(Constant.TOLL_ROADS_SOURCE_ID);
        if (source == null) {
            String tokenKey = AccountUtils.getToken(context);
            TileSet tileSet = new TileSet("toll_roads", "https://images.tileserver.example/img/mapbox_cache/mapboxcache.php?z={z}&x={x}&y={y}&mapId=YOUR_TOLL_ROADS_MAP_ID&token=" + tokenKey);
            source = new RasterSource(Constant.TOLL_ROADS_SOURCE_ID, tileSet, 512);

            mapboxMap.getStyle().addSource(source);
        }
    }

    /**
     * Инициализация ДИС'ов
     */
    private void initDISSource() {
        // The map loads the DIS features from the GeoJSON URL when the source is added. The layer
        // reads their airTemperature property, and onMapClick reads name and desc.
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs(Constant.DIS_SOURCE_ID);

        if (source == null) {
            try {
                source = new GeoJsonSource(Constant.DIS_SOURCE_ID, new URI("https://tileserver.example/info/kml_dis.php?output=geojson"));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            mapboxMap.getStyle().addSource(source);
        }
    }
}
