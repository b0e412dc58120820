/*
 * Checks the map's address search as demo, against AppHost's server. Typing starts SearchService,
 * which AppHost runs by hand, and each list is read by binding row 0 of its adapter. Picking a
 * suggestion runs the service again to get the place's coordinates. The search result handed back
 * to the main activity puts one marker on the map and one row in the next search's history. The
 * second test sends a query with no match and a place id that has no detail, and both end in the
 * error toast.
 */
package com.jalvodex.monitor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.services.SearchService;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J13: the map's search button, suggestions, the place, history and the marker, as demo. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchJobTest {

    /** The text of row 0 of a list of addresses, bound the way the list shows it. */
    private static String firstRow(RecyclerView list) {
        // The unchecked cast lets the test create and bind a holder itself, so the text can be
        // read whether or not the list is laid out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // View type 0 is passed as the row's type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.txtMain)).getText() + ", "
                + ((TextView) holder.itemView.findViewById(R.id.txtSecondary)).getText();
    }

    @Test
    public void pickedAddressIsKeptInTheHistoryAndMarkedOnTheMap() {
        ActivityController<MainActivity> main = AppHost.signIn("demo", "demo123");
        MapboxMap map = ((MapView) main.get().findViewById(R.id.map_view)).getMapboxMap();
        // The map must have its style before a marker can be placed, so the test waits for it
        // before searching.
        AppHost.waitFor("the map", () -> map.getStyle() != null);

        main.get().findViewById(R.id.ibSearch).performClick();
        Intent request = AppHost.waitForStarted(SearchActivity.class);
        SearchActivity search = AppHost.launch(SearchActivity.class, request).get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("borisov");
        // Typing only starts the service; running it here sends the query.
        AppHost.runStartedService(SearchService.class);
        RecyclerView suggestions = search.findViewById(R.id.rvAddresses);
        AppHost.waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() == 1);
        assertEquals("Central Street 12, Borisov", firstRow(suggestions));

        // the suggestion has no coordinates yet: its place detail brings them
        suggestions.getChildAt(0).performClick();
        AppHost.runStartedService(SearchService.class);
        AppHost.waitFor("the picked address", search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The result goes to the main activity with the same request intent that started the
        // search, as the framework would deliver it.
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AppHost.idle();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Central Street 12", marker.getTitle());
        // The coordinates are checked to within 1e-5 degrees.
        assertEquals(54.227216, marker.getPosition().getLatitude(), 1e-5);
        assertEquals(28.505312, marker.getPosition().getLongitude(), 1e-5);

        // the next search shows it in its history
        SearchActivity again = AppHost.launch(SearchActivity.class, request).get();
        RecyclerView history = again.findViewById(R.id.rvAddressesHistory);
        AppHost.waitFor("the history", () -> history.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.containerAddressHistory).getVisibility());
        assertEquals("Central Street 12, Borisov", firstRow(history));
    }

    @Test
    public void aSearchWithNoMatchAndAPlaceNotFoundShowTheError() {
        ActivityController<MainActivity> main = AppHost.signIn("demo", "demo123");
        main.get().findViewById(R.id.ibSearch).performClick();
        SearchActivity search = AppHost.launch(SearchActivity.class, AppHost.waitForStarted(SearchActivity.class)).get();
        String error = search.getString(R.string.toast_error);

        ((EditText) search.findViewById(R.id.etSearch)).setText("nowhere");
        AppHost.runStartedService(SearchService.class);
        AppHost.waitFor("the error of a search with no match", () -> ShadowToast.showedToast(error));

        // Reset so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        // An address holding only a place id with no known detail; clicking it goes straight to
        // the place lookup.
        AddressItem gone = new AddressItem();
        gone.place_id = "pl_gone";
        search.onAddressClick(gone);
        AppHost.runStartedService(SearchService.class);
        AppHost.waitFor("the error of a place not found", () -> ShadowToast.showedToast(error));
    }
}
