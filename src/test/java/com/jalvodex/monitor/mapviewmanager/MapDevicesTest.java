package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.device;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.onScreen;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.position;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** J15: the account's devices on the map, fit all, a tap on a device and on a cluster. */
@RunWith(RobolectricTestRunner.class)
public class MapDevicesTest {

    @Test
    public void devicesOnTheMap() {
        ActivityController<MainActivity> controller = AppHost.signIn("demo", "demo123");
        MainActivity activity = controller.get();
        MapboxMap map = MapScreen.map(activity);

        // every device but the trailer, with the bearing, speed and name the icons and labels use;
        // the demo account has labels and clusters on
        List<Feature> devices = features(map, "devices_source_id");
        HashSet<String> names = new HashSet<>();
        for (Feature feature : devices) {
            names.add(feature.getStringProperty("name"));
            assertNotNull(feature.getNumberProperty("bearing"));
            assertNotNull(feature.getNumberProperty("speed"));
            assertTrue(onScreen(map, activity, position(feature)));
        }
        assertEquals(new HashSet<>(Arrays.asList("MAN TGX 7421", "Ford Transit 3310",
                "Courier phone Alex", "Skoda Octavia 2201")), names);
        assertTrue(visible(map, "device_names_layer_id") && visible(map, "cluster_circles_layer_id"));

        // a tap on a device selects it: green marker on it, its header and details
        MapScreen.zoomInAndTap(map, position(device(map, "MAN TGX 7421")));
        AppHost.waitFor("the device's details", () -> AppHost.describe(activity.findViewById(R.id.bottom_sheet)).contains("Ivan Petrov"));
        assertEquals("MAN TGX 7421", MapScreen.<TextView>find(activity, R.id.deviceInfoHeaderFragment, R.id.name).getText().toString());
        assertTrue(visible(map, "device_current_icon_layer_id"));
        assertEquals(device(map, "MAN TGX 7421").geometry(), features(map, "device_current_icon_source_id").get(0).geometry());

        // fit all: every device in view again, nothing selected
        activity.findViewById(R.id.btnBound).performClick();
        for (Feature feature : devices) assertTrue(onScreen(map, activity, position(feature)));
        assertFalse(visible(map, "device_current_icon_layer_id"));

        // zoomed out, the devices make one cluster; a tap on it lists them
        Feature cluster = null;
        for (int i = 0; i < 10 && cluster == null; i++) {
            activity.findViewById(R.id.btnZoomOut).performClick();
            for (Feature feature : map.queryRenderedFeatures(new RectF(-1e6f, -1e6f, 1e6f, 1e6f), "cluster_circles_layer_id")) {
                if (feature.getNumberProperty("point_count").intValue() == devices.size()) cluster = feature;
            }
        }
        map.performMapClick(position(cluster));
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String listed = AppHost.describe(dialog.getWindow().getDecorView());
        for (String name : names) assertTrue(listed, listed.contains(name));

        // the settings without labels and clusters redraw the map without them
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pr_label_enabled), false)
                .putBoolean(activity.getString(R.string.pr_cluster_enabled), false).commit();
        TrackFragment.isMapSettingsChanged = true;
        controller.pause().stop().restart().start().resume();
        AppHost.idle();
        assertNull(map.getStyle().getLayer("device_names_layer_id"));
        assertNull(map.getStyle().getLayer("cluster_circles_layer_id"));
        assertEquals(devices.size(), features(map, "devices_source_id").size());

        // a manager made without a listener, as allowed, changes the style
        new MapManager(activity, map, activity.findViewById(R.id.map_view), null).setMapStyle(MapUtils.getMapUrl(1));
        assertEquals(MapUtils.getMapUrl(1), map.getStyle().getUri());
    }
}
