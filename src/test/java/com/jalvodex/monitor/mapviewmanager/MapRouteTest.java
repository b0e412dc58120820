/*
 * Checks routing to a long-pressed point. The test selects a named device by zooming in and
 * tapping it, then long-presses a fixed point. It waits until the navigation track source is
 * filled and an info window is open. It compares the line's ends with the device and the point,
 * and the window's distance with a great-circle estimate, then checks the maps URL of the VIEW
 * intent started by the window's button. It ends by asking for another route and destroying the
 * screen before the reply.
 */
package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.device;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.position;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J17: a long press on the map routes the selected device there; the route opens in a navigator. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

    @Test
    public void routeToAPoint() {
        ActivityController<MainActivity> screen = AppHost.signIn("demo", "demo123");
        MainActivity activity = screen.get();
        MapboxMap map = MapScreen.map(activity);
        LatLng from = position(device(map, "Courier phone Alex"));
        // The tap selects the device that the long press will then route from.
        MapScreen.zoomInAndTap(map, from);
        LatLng to = new LatLng(54.227216, 28.505312);
        map.performMapLongClick(to);
        AppHost.waitFor("the route", () -> !features(map, "navigation_track_source_id").isEmpty()
                && map.getInfoWindowView() != null);

        // the route line runs from the device to the point; the window tells its length and time
        List<Point> line = ((LineString) features(map, "navigation_track_source_id").get(0).geometry()).coordinates();
        assertTrue(visible(map, "navigation_track_layer_id"));
        // Only the start latitude and the end longitude are compared, each within 1e-5 degrees.
        assertEquals(from.getLatitude(), line.get(0).latitude(), 1e-5);
        assertEquals(to.getLongitude(), line.get(line.size() - 1).longitude(), 1e-5);
        View window = map.getInfoWindowView();
        String text = ((TextView) window.findViewById(R.id.text)).getText().toString();
        // The text must be whole kilometres, four spaces, an optional hours part, then minutes,
        // for example "312 km    4 h 5 min" or "12 km    18 min".
        Matcher matcher = Pattern.compile("(\\d+) km    (\\d+ h )?\\d+ min").matcher(text);
        assertTrue(text, matcher.matches());
        // The reported kilometres must equal the great-circle distance from kilometres, rounded to
        // the nearest whole number.
        assertEquals(Math.round(kilometres(from, to)), Long.parseLong(matcher.group(1)));

        // its button opens the route in a navigator
        window.findViewById(R.id.openMap).performClick();
        Intent navigator = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigator.getAction());
        // Both sides build the URL from the doubles' default string forms, so the digits match.
        assertEquals("http://maps.google.com/maps?saddr=" + from.getLatitude() + "," + from.getLongitude()
                + "&daddr=" + to.getLatitude() + "," + to.getLongitude(), navigator.getDataString());

        // a route asked for just before the screen is left: its reply comes to no screen
        map.performMapLongClick(new LatLng(54.101827, 28.013364));
        // The screen is destroyed right after the request, before its reply can arrive.
        screen.pause().stop().destroy();
        long replied = System.currentTimeMillis() + 2000;
        // Waits two seconds of wall-clock time so a late reply reaches the destroyed screen; no
        // assertion follows.
        AppHost.waitFor("the reply", () -> System.currentTimeMillis() > replied);
    }

    /**
     * Haversine distance: h is the squared half-chord of the central angle, and 2·R·asin(√h) with
     * R = 6371.0088 gives kilometres. For example, two points 0.01° of latitude apart on one
     * meridian come out at about 1.11 km.
     */
    private static double kilometres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }
}
