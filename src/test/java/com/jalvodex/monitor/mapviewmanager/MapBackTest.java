/*
 * Walks Back presses through the map screen, building up stacked states and checking what each
 * press closes. A single test does this in two rounds. The first is a station sheet over a
 * selected device; the second is a selected device with a route, a track and the map chooser open,
 * followed by the right drawer. back and chooseInList settle the activity after each step because
 * sheets and drawers animate. chooseInList reaches the device list inside its fragment through
 * findList, and layer visibility is read through MapScreen's helpers on the MapboxMap.
 */
package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.position;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.AbstractActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.device.Device;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J27: Back on the map screen closes the chooser, a drawer, the route, the track, the sheet, the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MapBackTest {

    @Test
    public void backNavigation() {
        MainActivity activity = AppHost.signIn("demo", "demo123").get();
        MapboxMap map = MapScreen.map(activity);
        View chooser = activity.findViewById(R.id.chooseMap);
        DrawerLayout drawers = activity.findViewById(R.id.drawerLayout);
        // The station sheet is read through its BottomSheetBehavior, whose state shows whether it
        // is expanded or hidden.
        BottomSheetBehavior<View> stationSheet = BottomSheetBehavior.from(activity.findViewById(R.id.azs_bottom_sheet));

        // a station's sheet, then a device chosen in the list: Back closes the sheet, then the selection
        activity.findViewById(R.id.ibChangeMap).performClick();
        RecyclerView types = activity.findViewById(R.id.azsTypeList);
        // The chooser's station types load asynchronously, and two are expected.
        AppHost.waitFor("the station types", () -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        AppHost.waitFor("the stations", () -> !features(map, "azs_point_source_id_1").isEmpty());
        // Zooms in and taps the first station of the first type so its sheet opens.
        MapScreen.zoomInAndTap(map, position(features(map, "azs_point_source_id_1").get(0)));
        // A device is then chosen, so both the sheet and the selection are open at once.
        chooseInList(activity, "MAN TGX 7421");
        assertTrue(visible(map, "device_current_icon_layer_id"));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, stationSheet.getState());
        // The first Back hides only the station sheet and leaves the device selected; the second
        // clears the selection.
        back(activity);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, stationSheet.getState());
        assertTrue(visible(map, "device_current_icon_layer_id"));
        back(activity);
        assertFalse(visible(map, "device_current_icon_layer_id"));

        // a device with a route and a track, and the chooser open: Back closes the chooser, the
        // route, the track; then a drawer; then the selection; then the screen
        chooseInList(activity, "MAN TGX 7421");
        // A long press on the map requests a route, awaited through the navigation source's
        // features.
        map.performMapLongClick(new LatLng(54.227216, 28.505312));
        AppHost.waitFor("the route", () -> !features(map, "navigation_track_source_id").isEmpty());
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // The track has loaded once the progress fragment is gone and its close button is shown.
        AppHost.waitFor("the track", () -> activity.getSupportFragmentManager().findFragmentByTag(AbstractActivity.PROGRESS_FRAGMENT) == null
                && activity.findViewById(R.id.closeTrack).getVisibility() == View.VISIBLE);
        // The chooser is opened last, so it is the first thing Back closes.
        activity.findViewById(R.id.ibChangeMap).performClick();
        back(activity);
        assertEquals(View.GONE, chooser.getVisibility());
        assertTrue(visible(map, "navigation_track_layer_id"));
        back(activity);
        assertFalse(visible(map, "navigation_track_layer_id"));
        // After the route is closed, the close button shows that the track is still open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeTrack).getVisibility());
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.closeTrack).getVisibility());
        // Closing the track brings back every device icon and keeps the selected device's marker.
        assertTrue(visible(map, "device_icons_layer_id") && visible(map, "device_current_icon_layer_id"));
        activity.findViewById(R.id.ibRightMenu).performClick();
        AppHost.settle(activity);
        // The right drawer opens from the END edge, so it is checked there.
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        back(activity);
        assertFalse(drawers.isDrawerOpen(Gravity.END));
        assertTrue(visible(map, "device_current_icon_layer_id"));
        back(activity);
        assertFalse(visible(map, "device_current_icon_layer_id"));
        // With nothing left open, only this last Back finishes the activity.
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /** Back, then the time that sheets and drawers take to slide. */
    private static void back(MainActivity activity) {
        // onBackPressed is called directly, then the activity is settled so slide animations
        // finish before the next assertion.
        activity.onBackPressed();
        AppHost.settle(activity);
    }

    /** The user opens the device list drawer and taps the device. */
    private static void chooseInList(MainActivity activity, String name) {
        activity.findViewById(R.id.ibLeftMenu).performClick();
        AppHost.settle(activity);
        ListView list = findList(activity.findViewById(R.id.deviceListFragment));
        // Waits for more than one item. Not every item has to be a Device, which is why the loop
        // below checks the type.
        AppHost.waitFor("the device list", () -> list.getCount() > 1);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Device && name.equals(((Device) list.getItemAtPosition(i)).getName())) {
                // Passes a null view, so the click handler gets only the position and id.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                AppHost.settle(activity);
                return;
            }
        }
        // Fails the test when no Device row carries the name.
        throw new AssertionError("no " + name + " in the list");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The type check sits in the loop condition, so a view that is not a ViewGroup ends the
        // search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
