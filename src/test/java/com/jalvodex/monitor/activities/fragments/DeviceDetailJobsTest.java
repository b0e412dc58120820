/*
 * Drives the signed-in main screen under Robolectric to check a device's detail sheet and the
 * periodic device update. Each test first calls openList, which sets the shared main and list
 * fields that the other helpers read. position, detailRows and mapDevices then pull rows, bound
 * detail cells and map features out of that live activity. Replies arrive asynchronously, so every
 * assertion on server-filled data is preceded by an AppHost.waitFor poll rather than a single
 * idle.
 */
package com.jalvodex.monitor.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.device.Device;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J11 a device's details in the bottom sheet, J12 the periodic update of the devices, as demo. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailJobsTest {
    /**
     * Controller of the signed-in activity. It is reassigned in the state-restore test, and from
     * then on the helpers read the restored screen.
     */
    private ActivityController<MainActivity> main;
    private ListView list;

    /**
     * Signs in as the demo account and waits until the list holds exactly four devices. Every test
     * calls this first, because the helpers need main and list to be set.
     */
    private void openList() {
        main = AppHost.signIn("demo", "demo123");
        list = main.get().findViewById(R.id.deviceListFragment).findViewById(android.R.id.list);
        AppHost.waitFor("the account's devices in the list", () -> list.getCount() == 4);
    }

    /**
     * Linear scan over the rows comparing Device names. It returns -1 when no row matches, and
     * callers pass the result on without checking it.
     */
    private int position(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Device) list.getItemAtPosition(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    /** The rows of the detail page as "name: value", each bound the way the list shows it. */
    private List<String> detailRows() {
        List<String> rows = new ArrayList<>();
        // Collects rows from every attached DeviceInfoDetailFragment, so if more than one is
        // attached their rows are joined in fragment order.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof DeviceInfoDetailFragment)) continue;
            RecyclerView view = fragment.getView().findViewById(R.id.rvStatistic);
            // The unchecked cast lets the test call createViewHolder and bindViewHolder with the
            // plain ViewHolder type.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) view.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Creates a fresh holder with view type 0 for each position and binds it through
                // the adapter itself. Rows are therefore read even when the RecyclerView has not
                // laid them out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, 0);
                adapter.bindViewHolder(holder, i);
                rows.add(text(holder.itemView, R.id.name) + ": " + text(holder.itemView, R.id.value));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The devices on the map: imei to position. */
    private Map<String, Point> mapDevices() {
        Map<String, Point> devices = new HashMap<>();
        // getStyle is null until the map style has loaded; this method then returns an empty map,
        // so waitFor callers keep polling.
        Style style = ((MapView) main.get().findViewById(R.id.map_view)).getMapboxMap().getStyle();
        GeoJsonSource source = style == null ? null : style.getSourceAs("devices_source_id");
        if (source != null && source.getFeatureCollection() != null) {
            for (Feature feature : source.getFeatureCollection().features()) {
                // Keyed by the imei property, so if two features share an imei the later one wins.
                devices.put(feature.getStringProperty("imei"), (Point) feature.geometry());
            }
        }
        return devices;
    }

    @Test
    public void tappingADeviceFillsHeaderAndDetailsAndTheServerDetailAddsDriverAndSensors() {
        openList();
        int position = position("MAN TGX 7421");
        // performItemClick with a freshly built row view calls the list's item-click listener the
        // way a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppHost.idle();

        View header = main.get().findViewById(R.id.deviceInfoHeaderFragment);
        assertEquals("MAN TGX 7421", text(header, R.id.name));
        assertTrue(text(header, R.id.address).length() > 0);
        assertTrue(text(header, R.id.timePassed).endsWith("ago"));
        // The satellites row is expected right after the tap. The rows filled by the detail reply
        // are only awaited below.
        assertTrue(detailRows().toString(), detailRows().contains("Satellites: 12"));

        // the GET_OBJECT_DETAIL reply
        AppHost.waitFor("the driver row", () -> detailRows().contains("Driver: Ivan Petrov"));
        // Reads the rows once more after the wait, so the remaining assertions all check the same
        // snapshot.
        List<String> rows = detailRows();
        assertTrue(rows.toString(), rows.contains("Altitude: 412 m"));
        assertTrue(rows.toString(), rows.contains("Voltage: 27.8 V"));
        assertTrue(rows.toString(), rows.contains("Mobile operator: MTS"));
        assertTrue(rows.toString(), rows.contains("Door: closed"));
        assertTrue(rows.toString(), rows.contains("Trailer: Trailer Schmitz 0457"));
    }

    @Test
    public void theUpdateBringsMovedDevicesIntoTheListAndOntoTheMap() {
        openList();
        // The baseline is taken only after all four features are on the map, so a partly drawn map
        // cannot count as the "before" state.
        AppHost.waitFor("the devices on the map", () -> mapDevices().size() == 4);
        Map<String, Point> before = mapDevices();

        // two hours later the two tracked vehicles are elsewhere; the app comes back to the
        // foreground, which starts its update timer again (first update after a second)
        AppHost.server().shiftClock(2 * 3600);
        // Stopping and then restarting sends the activity through onRestart, onStart and onResume,
        // which is where the update timer is expected to start again.
        main.pause().stop();
        main.restart().resume();
        // Passes only when both devices' list positions match their map points within 1e-4 degrees
        // on each axis. For example, a list latitude of 53.9001 against a map latitude of 53.9003
        // differs by 2e-4, so polling continues.
        AppHost.waitFor("the moved devices in the list and on the map", () -> {
            Map<String, Point> now = mapDevices();
            for (String name : new String[]{"MAN TGX 7421", "Ford Transit 3310"}) {
                Device device = (Device) list.getItemAtPosition(position(name));
                Point onMap = now.get(device.getImei());
                if (Math.abs(device.getLastPoint().getLatitude() - onMap.latitude()) > 1e-4
                        || Math.abs(device.getLastPoint().getLongitude() - onMap.longitude()) > 1e-4) return false;
            }
            // List and map already agree on the old positions, so the map must also have changed
            // from the baseline.
            return !now.equals(before);
        });
    }

    @Test
    public void theDetailReplyReachingTheRestoredScreenBeforeItsViewsIsShown() {
        openList();
        int position = position("MAN TGX 7421");
        // Tapping before saving state leaves the detail request in flight while the screen is
        // rebuilt.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // the screen is made again from its saved state; the reply comes before it is started
        Bundle state = new Bundle();
        // Pause, save and stop in the order Android uses before recreating an activity. The bundle
        // carries the fragments' state into create.
        main.pause().saveInstanceState(state).stop();
        // Only create runs on the new controller, so it is not yet started when the reply comes.
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, main.get().getIntent()).create(state);
        // Still reads through the old main, because main is reassigned only on the next line.
        AppHost.waitFor("the driver row", () -> detailRows().contains("Driver: Ivan Petrov"));
        // Continues the restored controller's lifecycle from where create left it.
        main = restored.start().postCreate(state).resume().visible();
        // The row must also appear in the views of the restored screen, not only in the old one.
        AppHost.waitFor("the driver row on the restored screen", () -> detailRows().contains("Driver: Ivan Petrov"));
    }
}
