package com.jalvodex.monitor.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * J24: PDF/Excel on a made report downloads its file under BTS_Mobile (DownloadWorker) and opens it
 * through the FileProvider, or notifies when the list is not in front; a second tap opens the
 * saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFileTest {

    @Test
    public void reportFilesAreDownloadedAndOpened() throws Exception {
        // signIn binds the service, starts WorkManager through AppHost's process setup and waits
        // for MainActivity. The report list is then launched on top of it.
        AppHost.signIn("demo", "demo123");        ActivityController<ReportListActivity> screen = AppHost.launch(ReportListActivity.class, null);
        RecyclerView reports = screen.get().findViewById(R.id.rvReport);
        // Reports arrive from network threads, so the test polls until a laid-out row is named
        // "Trips and stops".
        AppHost.waitFor("the made report", () -> row(reports, "Trips and stops") != null);
        View trips = row(reports, "Trips and stops");        File folder = screen.get().getExternalFilesDir("BTS_Mobile");

        trips.findViewById(R.id.pdf).performClick();
        Intent view = waitForView();
        assertEquals("com.jalvodex.mobile.fileprovider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(folder, view.getData().getLastPathSegment());
        // ISO-8859-1 maps each byte to one char, so binary content turns into text without
        // decoding errors before the header check.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // the saved file opens at once
        trips.findViewById(R.id.pdf).performClick();
        // The second tap must start the viewer at once with the identical URI, with no new
        // download to wait for.
        assertEquals(view.getData(), AppHost.nextStartedActivity().getData());

        // with the list left, the Excel file comes as a notification that opens it
        trips.findViewById(R.id.excel).performClick();
        // Stopping the screen right after the tap leaves the list out of front, so the finished
        // download must come as a notification rather than an activity start.
        screen.pause().stop();
        NotificationManager notifications = screen.get().getSystemService(NotificationManager.class);
        AppHost.waitFor("the report notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Report \"Trips and stops\" is ready", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File xlsx = new File(folder, open.getData().getLastPathSegment());
        // An xlsx file is a ZIP archive, and ZIP archives begin with the bytes "PK".
        assertTrue(xlsx.getName().endsWith(".xlsx") && Files.readAllBytes(xlsx.toPath())[0] == 'P');
    }

    private static Intent waitForView() {
        Intent[] next = new Intent[1];
        // Each poll takes the next started activity, so any earlier starts that are not VIEW
        // intents are used up and skipped.
        AppHost.waitFor("the file to be opened", () -> (next[0] = AppHost.nextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(next[0].getAction()));
        return next[0];
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only laid-out children are searched, so a row scrolled out of view is not found and
            // null is returned.
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return row;
        }
        return null;
    }
}
