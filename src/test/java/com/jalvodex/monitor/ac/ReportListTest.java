/*
 * Drives the tools list of the signed-in main screen into the report list and checks its rows
 * against AppHost's server. A report already made shows its PDF and Excel buttons with no
 * progress. A report ordered straight over HTTP, outside the app, appears only after the update
 * button is tapped, and it still shows progress. The row helper finds rows by their name text, and
 * the order helper sends the request with the account's stored token, so the list must be open
 * before ordering.
 */
package com.jalvodex.monitor.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.ToolsFragment;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** J22: tools → Reports lists the account's reports from the server with their status; update reloads. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    @Test
    public void reportListShowsTheServersReportsAndReloads() throws Exception {
        // Signing in returns the main activity's controller, and get() gives the activity whose
        // fragment tree holds the tools list.
        MainActivity main = AppHost.signIn("demo", "demo123").get();
        Fragment track = main.getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        ToolsFragment tools = (ToolsFragment) track.getChildFragmentManager().findFragmentById(R.id.toolsFragment);
        // The click goes through the list's item click with no view, and ActionIndex.REPORT picks
        // the row; AppHost then catches the started intent and launches it.
        tools.getListView().performItemClick(null, ToolsFragment.ActionIndex.REPORT, 0);
        ReportListActivity list = AppHost.launch(ReportListActivity.class, AppHost.waitForStarted(ReportListActivity.class)).get();
        RecyclerView reports = list.findViewById(R.id.rvReport);

        // the account's earlier report (data file) is made: its files can be opened
        AppHost.waitFor("the account's reports", () -> row(reports, "Trips and stops") != null);
        View trips = row(reports, "Trips and stops");
        assertEquals(View.VISIBLE, trips.findViewById(R.id.pdf).getVisibility());
        assertEquals(View.VISIBLE, trips.findViewById(R.id.excel).getVisibility());
        assertEquals(View.GONE, trips.findViewById(R.id.progress).getVisibility());

        // a report ordered meanwhile elsewhere (the web monitoring) shows after update, still queued
        order(AccountUtils.getToken(list), "mileage");
        // Checked before the update, so the later row can only come from the reload and not from
        // an earlier load.
        assertNull(row(reports, "Mileage"));
        list.findViewById(R.id.update).performClick();
        AppHost.waitFor("the reloaded list", () -> row(reports, "Mileage") != null);
        View mileage = row(reports, "Mileage");
        // A queued report shows the progress spinner in place of the file buttons.
        assertEquals(View.VISIBLE, mileage.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, mileage.findViewById(R.id.pdf).getVisibility());
    }

    /**
     * Looks only at the RecyclerView's attached children, so a row scrolled off screen counts as
     * absent and gives null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return row;
        }
        return null;
    }

    private static void order(String token, String type) throws Exception {
        long now = System.currentTimeMillis();
        // The period is the last day, from now minus 86400000 ms to now, in epoch milliseconds;
        // the token ties the order to the list's signed-in account.
        URL url = new URL(AppHost.server().url() + "/info/reports_get_data.php?type=REQUEST_REPORT&token=" + token
                + "&data[type]=" + type + "&data[settings][objects][]=358240051111110&data[settings][from]=" + (now - 86400000L)
                + "&data[settings][to]=" + now);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only the status code is checked; the body is never read.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
