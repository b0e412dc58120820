package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J18: the map type and the overlays of the map chooser, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {

    private static final int[] OVERLAYS = {R.id.logisticSquares, R.id.tollRoads, R.id.dis};
    private static final String[] LAYERS = {"logistic_squares_layer_id", "toll_roads_layer_id", "dis_layer_id"};

    @Test
    public void mapTypeAndOverlays() {
        ActivityController<MainActivity> controller = AppHost.signIn("demo", "demo123");
        MainActivity activity = controller.get();
        MapboxMap map = MapScreen.map(activity);
        activity.findViewById(R.id.ibChangeMap).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chooseMap).getVisibility());

        // the hybrid type: saved, its style set, the devices drawn again (without clusters and labels)
        ListView types = activity.findViewById(R.id.map_items);
        types.performItemClick(null, 3, 3);
        assertEquals(3, PreferenceUtils.getMapTypeIndex(activity));
        assertEquals(MapUtils.getMapUrl(3), map.getStyle().getUri());
        assertEquals(4, features(map, "devices_source_id").size());
        assertNull(map.getStyle().getLayer("cluster_circles_layer_id"));
        assertNull(map.getStyle().getLayer("device_names_layer_id"));

        // each overlay shows its layer and is kept
        for (int i = 0; i < OVERLAYS.length; i++) {
            activity.findViewById(OVERLAYS[i]).performClick();
            assertTrue(LAYERS[i], visible(map, LAYERS[i]));
            assertTrue(MapScreen.<CheckBox>find(activity, OVERLAYS[i], R.id.checked).isChecked());
        }
        assertTrue(MapUtils.isLogisticSquares(activity) && MapUtils.isTollRoads(activity) && MapUtils.isDis(activity));

        // a second click hides one again
        activity.findViewById(R.id.tollRoads).performClick();
        assertFalse(visible(map, "toll_roads_layer_id") || MapUtils.isTollRoads(activity));

        // a new screen (a rotation, or a later start) shows the same type and overlays, each check box its own
        controller.recreate();
        AppHost.idle();
        MainActivity again = controller.get();
        MapboxMap newMap = MapScreen.map(again);
        assertEquals(MapUtils.getMapUrl(3), newMap.getStyle().getUri());
        for (int i = 0; i < OVERLAYS.length; i++) {
            assertEquals(LAYERS[i], i != 1, visible(newMap, LAYERS[i]));
            assertEquals(LAYERS[i], i != 1, MapScreen.<CheckBox>find(again, OVERLAYS[i], R.id.checked).isChecked());
        }
    }
}
