/*
 * Checks the four tools drawer entries of the signed-in main screen, tapped by position 0 to 3:
 * reports, a browser view of web monitoring that carries the account token, settings, and the
 * contacts dialog. choose and row build each row's view afresh with getView, so they act through
 * the adapter rather than on laid-out rows.
 */
package com.jalvodex.monitor.activities.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.SettingsActivity;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J14: the tools drawer's reports, web monitoring, settings and contacts, as demo. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobTest {

    private static void choose(ListView list, int position) {
        // The position is passed as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Joins the name and phone cells as "name: phone", the form the expected strings use.
        return ((TextView) row.findViewById(R.id.name)).getText() + ": " + ((TextView) row.findViewById(R.id.phone)).getText();
    }

    @Test
    public void toolsOpenReportsWebMonitoringSettingsAndTheContacts() {
        MainActivity main = AppHost.signIn("demo", "demo123").get();
        ListView tools = main.findViewById(R.id.toolsFragment).findViewById(android.R.id.list);

        choose(tools, 0);
        // The reports entry opens an activity inside the app, checked by its class, while the next
        // entry produces an intent whose URL is checked.
        AppHost.waitForStarted(ReportListActivity.class);
        choose(tools, 1);
        Intent browser = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The token is read from the account at assertion time, so the URL must hold the token of
        // the current sign-in.
        assertEquals("https://monitoring.example.com/login?token=" + AccountUtils.getToken(main), browser.getDataString());
        choose(tools, 2);
        AppHost.waitForStarted(SettingsActivity.class);

        // the contacts come with the account's settings (isreg) and the sign-in's manager
        AppHost.waitFor("the support contacts", () -> !AccountUtils.getTechSupport(main).isEmpty());
        choose(tools, 3);
        ListView contacts = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Three rows: support, accounting, and the manager from the sign-in.
        assertEquals(3, contacts.getCount());
        assertEquals("Technical support: +375 17 200-00-02 , +375 29 600-00-02", row(contacts, 0));
        assertEquals("Accounting: +375 17 200-00-01 , +375 29 600-00-01", row(contacts, 1));
        assertEquals("Personal manager: +375 29 111-22-33", row(contacts, 2));
    }
}
