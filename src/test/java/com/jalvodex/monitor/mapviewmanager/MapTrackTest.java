package com.jalvodex.monitor.mapviewmanager;

import static com.jalvodex.monitor.mapviewmanager.MapScreen.device;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.features;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.position;
import static com.jalvodex.monitor.mapviewmanager.MapScreen.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.AbstractActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.utils.DateUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** J16: a device's track for a period from the route tab, its route page and its rows. */
@RunWith(RobolectricTestRunner.class)
public class MapTrackTest {
    private static final AtomicInteger parsing = new AtomicInteger();

    @Test
    public void trackForAPeriod() {
        MainActivity activity = AppHost.signIn("demo", "demo123").get();
        MapboxMap map = MapScreen.map(activity);
        MapScreen.zoomInAndTap(map, position(device(map, "MAN TGX 7421")));
        // the route page's parses still run on the pool; the test counts those not yet done
        ShadowPausedAsyncTask.overrideExecutor(parse -> {
            parsing.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    parse.run();
                } finally {
                    parsing.decrementAndGet();
                }
            });
        });

        // the route tab asks for today's track, the period list for yesterday's
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        awaitReply(activity, map);
        ((Spinner) activity.findViewById(R.id.spPeriods)).setSelection(1);
        awaitReply(activity, map);
        List<Point> track = ((LineString) features(map, "track_source_id").get(0).geometry()).coordinates();
        List<Feature> stops = features(map, "stops_source_id");
        assertTrue(track.size() > 100 && stops.size() > 3);
        assertTrue(visible(map, "track_layer_id") && visible(map, "stop_icon_layer_id"));
        assertFalse(visible(map, "device_icons_layer_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeTrack).getVisibility());
        assertTrue(AppHost.describe(activity.findViewById(R.id.rvRouteStopMove)).contains("Mileage (GPS)"));

        // a drive row shows its part of the track, a stop row its stop
        RecyclerView rows = activity.findViewById(R.id.rvRouteStopMove);
        row(rows, R.id.txtMileage).performClick();
        List<Point> drive = ((LineString) features(map, "sub_track_source_id").get(0).geometry()).coordinates();
        assertTrue(visible(map, "sub_track_layer_id") && drive.size() > 1 && track.containsAll(drive));
        View stopRow = row(rows, R.id.txtStopId);
        stopRow.performClick();
        AppHost.idle();
        Point marker = (Point) features(map, "marker_source_id").get(0).geometry();
        assertTrue(visible(map, "marker_layer_id") && !visible(map, "sub_track_layer_id"));
        assertTrue(stops.stream().anyMatch(stop -> stop.geometry().equals(marker)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopTimeInfo).getVisibility());

        // a tap on the track line, away from the stops, marks the nearest track point and its drive row
        int segment = segmentFarthestFromStops(track, stops);
        LatLng tap = new LatLng((track.get(segment).latitude() + track.get(segment + 1).latitude()) / 2,
                (track.get(segment).longitude() + track.get(segment + 1).longitude()) / 2);
        map.performMapClick(tap);
        AppHost.idle();
        Point nearest = (Point) features(map, "marker_source_id").get(0).geometry();
        assertTrue(nearest.equals(track.get(segment)) || nearest.equals(track.get(segment + 1)));
        assertTrue(rows.getChildAt(0).findViewById(R.id.txtMileage) != null && rows.getChildAt(0).findViewById(R.id.container).isActivated());

        // a custom range through the calendar: the day before yesterday and yesterday
        ((Spinner) activity.findViewById(R.id.spPeriods)).setSelection(4);
        AppHost.idle();
        View calendar = activity.getSupportFragmentManager().findFragmentByTag("TAG_SLYCALENDAR").getView();
        tapDay(calendar, DateUtils.getStartDay(System.currentTimeMillis() / 1000 - 2 * 24 * 3600));
        tapDay(calendar, DateUtils.getStartDay(System.currentTimeMillis() / 1000 - 24 * 3600));
        calendar.findViewById(R.id.txtSave).performClick();
        awaitReply(activity, map);
        assertTrue(((LineString) features(map, "track_source_id").get(0).geometry()).coordinates().size() > track.size() * 3 / 2);
        assertTrue(((TextView) ((Spinner) activity.findViewById(R.id.spPeriods)).getSelectedView()).getText().toString().contains(" - "));

        // closing the track brings the devices back
        activity.findViewById(R.id.closeTrack).performClick();
        assertTrue(visible(map, "device_icons_layer_id") && visible(map, "device_names_layer_id"));
        assertFalse(visible(map, "track_layer_id") || visible(map, "stop_icon_layer_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    /** The route page's parse of a track, run here when the test says: while it runs, and after the screen is left. */
    @Test
    public void routePageWhileItsTrackIsParsed() {
        ActivityController<MainActivity> screen = AppHost.signIn("demo", "demo123");
        MainActivity activity = screen.get();
        MapboxMap map = MapScreen.map(activity);
        MapScreen.zoomInAndTap(map, position(device(map, "MAN TGX 7421")));
        List<Runnable> parses = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(parses::add);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        AppHost.waitFor("today's track", () -> parses.size() == 1);
        parses.remove(0).run();
        AppHost.idle();
        RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.rvRouteStopMove)).getAdapter();
        int today = rows.getItemCount();

        // last week's rows reach the page on the main thread, when its list is told of them
        Spinner periods = activity.findViewById(R.id.spPeriods);
        periods.setSelection(3);
        AppHost.waitFor("last week's track", () -> parses.size() == 1);
        parses.remove(0).run();
        assertEquals(today, rows.getItemCount());
        AppHost.idle();
        assertTrue(rows.getItemCount() > today);

        // a parse that ends after the screen is left
        periods.setSelection(1);
        AppHost.waitFor("yesterday's track", () -> parses.size() == 1);
        screen.pause().stop().destroy();
        parses.remove(0).run();
        AppHost.idle();
    }

    /** Waits until the reply's track is on the map and the route page is built from it. */
    private static void awaitReply(MainActivity activity, MapboxMap map) {
        List<Feature> before = features(map, "track_source_id");
        AppHost.waitFor("the track", () -> features(map, "track_source_id") != before
                && activity.getSupportFragmentManager().findFragmentByTag(AbstractActivity.PROGRESS_FRAGMENT) == null);
        // the reply's handler has handed the route page's task to the pool by now
        AppHost.waitFor("the route page", () -> parsing.get() == 0);
        AppHost.idle();
    }

    /** The user scrolls the route page down to the first row that has a view with this id. */
    private static View row(RecyclerView rows, int id) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppHost.idle();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(id) != null) return holder.itemView;
        }
        throw new AssertionError("no such row");
    }

    private static int segmentFarthestFromStops(List<Point> track, List<Feature> stops) {
        int best = 0;
        double bestDistance = -1;
        for (int i = 0; i + 1 < track.size(); i++) {
            double distance = Double.MAX_VALUE;
            for (Feature stop : stops) {
                Point point = (Point) stop.geometry();
                distance = Math.min(distance, Math.hypot(point.latitude() - track.get(i).latitude(), point.longitude() - track.get(i).longitude()));
                distance = Math.min(distance, Math.hypot(point.latitude() - track.get(i + 1).latitude(), point.longitude() - track.get(i + 1).longitude()));
            }
            if (distance > bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Taps the day in the calendar, turning to the month before when it is not shown. */
    private static void tapDay(View calendar, Date date) {
        for (int turn = 0; turn < 2; turn++) {
            GridView grid = calendar.findViewById(R.id.calendarGrid);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i).equals(date)) {
                    grid.getAdapter().getView(i, null, grid).performClick();
                    return;
                }
            }
            calendar.findViewById(R.id.btnMonthPrev).performClick();
        }
        throw new AssertionError("no day " + date + " in the calendar");
    }
}
