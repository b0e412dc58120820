/*
 * Drives the main screen through the map chooser's station-type list in a Robolectric run. It
 * signs in and opens the chooser, then checks that every chooser row and both type rows can be
 * scrolled fully into view. It checks the first type so that its stations fill source and layer
 * number 1. It then taps stations through the MapScreen helpers and compares the sheet's name and
 * address, the text inside the share intent and the clipboard's coordinates, with shown as the one
 * visibility rule throughout.
 */
package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.position;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: fuel station types in the map chooser, a type's stations on the map, a station's sheet. */
@RunWith(RobolectricTestRunner.class)
public class MapFuelStationsTest {

    @Test
    public void fuelStations() {
        MainActivity activity = AppHost.signIn("demo", "demo123").get();
        MapboxMap map = MapScreen.map(activity);
        activity.findViewById(R.id.ibChangeMap).performClick();
        RecyclerView types = activity.findViewById(R.id.azsTypeList);
        // The wait ends only when the adapter holds exactly two types; the loop and the name check
        // below rely on both rows.
        AppHost.waitFor("the station types", () -> types.getAdapter().getItemCount() == 2);

        // on the host's small default screen every row of the chooser can be scrolled to
        ListView mapTypes = activity.findViewById(R.id.map_items);
        // Selecting the last position scrolls the list to its end, and idle lets layout run before
        // the last child is measured.
        mapTypes.setSelection(mapTypes.getCount() - 1);
        AppHost.idle();
        assertTrue(shown(mapTypes.getChildAt(mapTypes.getChildCount() - 1)) && mapTypes.getLastVisiblePosition() == mapTypes.getCount() - 1);
        assertTrue(shown(activity.findViewById(R.id.logisticSquares)) && shown(activity.findViewById(R.id.dis)));
        StringBuilder names = new StringBuilder();
        // Walks from the last row back to the first, scrolling to each one first:
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the next
        // lines would throw on it.
        for (int i = types.getAdapter().getItemCount() - 1; i >= 0; i--) {
            types.scrollToPosition(i);
            AppHost.idle();
            View row = types.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(shown(row));
            names.append(AppHost.describe(row));
        }
        // The collected text is passed as the failure message, so a missing name shows what was
        // actually read.
        assertTrue(names.toString(), names.toString().contains("Gas stations (LPG)") && names.toString().contains("Fuel stations"));

        // checking a type shows its stations
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the row at position 0 is clicked, stations are read from the source whose id ends
        // in _1, and the wait ends at exactly four features.
        AppHost.waitFor("the stations", () -> features(map, "azs_point_source_id_1").size() == 4);
        assertTrue(visible(map, "azs_point_layer_id_1"));

        // a tap on a station opens its sheet: name, address with coordinates, share, copy
        Feature station = features(map, "azs_point_source_id_1").get(0);
        MapScreen.zoomInAndTap(map, position(station));
        View sheet = activity.findViewById(R.id.azs_bottom_sheet);
        assertEquals("Fuel station No. 12", MapScreen.<TextView>find(activity, R.id.azs_bottom_sheet, R.id.name).getText().toString());
        // The address shows coordinates at four decimals joined by a comma and two spaces, while
        // the copy check below expects six decimals and no space.
        assertEquals("Pobediteley Avenue 23, Minsk\n53.9123,  27.5345",
                MapScreen.<TextView>find(activity, R.id.azs_bottom_sheet, R.id.address).getText().toString());
        sheet.findViewById(R.id.share).performClick();
        Intent chooser = AppHost.nextStartedActivity();
        // The share click starts a chooser, and the text sent sits on the inner intent under
        // EXTRA_INTENT rather than on the chooser itself.
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the name, the address, the four-decimal coordinates, then a maps link
        // built from those same four decimals.
        assertEquals("Fuel station No. 12\nPobediteley Avenue 23, Minsk\n53.9123,  27.5345\nhttp://maps.google.com/?q=53.9123,27.5345", shared);
        sheet.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("53.912347,27.534561", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a station at coordinates with few decimals shows them whole
        Feature roundStation = features(map, "azs_point_source_id_1").stream()
                .filter(feature -> "Fuel station M6-41".equals(feature.getStringProperty("azs_name"))).findFirst().get();
        MapScreen.zoomInAndTap(map, position(roundStation));
        // Coordinates with fewer decimals are not padded: 27.1 stays 27.1 rather than 27.1000.
        assertEquals("M6 highway, km 41\n54.2629,  27.1",
                MapScreen.<TextView>find(activity, R.id.azs_bottom_sheet, R.id.address).getText().toString());
    }

    /**
     * True only for a view with a nonzero height whose whole height is on screen;
     * getGlobalVisibleRect is false when nothing shows, and a partly clipped row gives a shorter
     * rect.
     */
    private static boolean shown(View row) {
        Rect visible = new Rect();
        return row.getGlobalVisibleRect(visible) && visible.height() == row.getHeight() && row.getHeight() > 0;
    }
}
