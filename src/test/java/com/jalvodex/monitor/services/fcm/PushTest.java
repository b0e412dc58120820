/*
 * Drives one signed-in session through three pushes in a fixed order: a token refresh, a device
 * alert and a report-ready message. MyFirebaseMessagingService is built directly and fed messages
 * through receive, off the main thread. runStartedServices drains the service starts the app
 * queues, so ServerCommunicationService does its server work. Most checks poll through
 * AppHost.waitFor, because that work ends later than the call that sets it off. The report part
 * stops the list activity before the ready push and restarts it after, so the finished state must
 * reach the list on its restart.
 */
package com.jalvodex.monitor.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;

/**
 * J26: a new push token is registered with the server and marked sent; an alert push posts a
 * notification that opens the main screen on its device; a report-ready push marks the report
 * READY and downloads its file.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tokenAlertAndReportPushes() throws Exception {
        // main is the running MainActivity; its context serves every FcmUtils and AccountUtils
        // lookup below.
        ActivityController<MainActivity> main = AppHost.signIn("demo", "demo123");
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // Sends the start-up token and waits for its flag, so the false checked next can only come
        // from onNewToken.
        runStartedServices();
        AppHost.waitFor("the token sent on start", () -> FcmUtils.isFcmSent(main.get()));
        // onNewToken must clear the sent flag at once, before any service start runs; the stub
        // gives the same token on every call in this process.
        push.onNewToken(FirebaseInstanceId.getInstance().getToken());
        assertFalse(FcmUtils.isFcmSent(main.get()));
        runStartedServices();
        AppHost.waitFor("the new token marked sent", () -> FcmUtils.isFcmSent(main.get()));
        // The server's stored token for the login must equal the stub's token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppHost.server().pushToken("demo"));

        // an alert: its notification opens the main screen on the device
        receive(push, new RemoteMessage.Builder("app").addData("title", "Speeding").addData("body", "97 km/h")
                .addData("imei", "358240051111110").addData("date", "2024-05-01 10:00:00").build());
        NotificationManager notifications = main.get().getSystemService(NotificationManager.class);
        // The notification is looked up by the hash code of the IMEI string, so finding it there
        // ties the alert to that device.
        Notification alert = shadowOf(notifications).getNotification("358240051111110".hashCode());
        assertEquals("Speeding", alert.extras.getString(Notification.EXTRA_TITLE));
        // Hands the notification's saved intent to the running activity as a tap would; idle then
        // lets the screen switch run.
        main.newIntent(shadowOf(alert.contentIntent).getSavedIntent());
        AppHost.idle();
        TrackFragment track = (TrackFragment) main.get().getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        View header = track.getChildFragmentManager().findFragmentByTag(TrackFragment.DEVICE_INFO_HEADER_FRAGMENT_TAG).getView();
        // The header must name the vehicle with that IMEI; describe's text doubles as the failure
        // message.
        assertTrue(AppHost.describe(header), AppHost.describe(header).contains("MAN TGX 7421"));

        // a report ordered on the web, in the list while queued; made after the list was left
        String id = order(AccountUtils.getToken(main.get()));
        ActivityController<ReportListActivity> list = AppHost.launch(ReportListActivity.class, null);
        RecyclerView reports = list.get().findViewById(R.id.rvReport);
        // row is searched twice: first to rule out null, then for its progress view.
        AppHost.waitFor("the queued report", () -> row(reports, "Fuel use estimate") != null
                && row(reports, "Fuel use estimate").findViewById(R.id.progress).getVisibility() == View.VISIBLE);
        // The list is stopped first, so the ready push arrives while it is in the background.
        list.pause().stop();
        AppHost.server().shiftClock(5);
        receive(push, new RemoteMessage.Builder("app").addData("id", id).addData("requested_data_type", "2").build());
        // The title is built from the report name, so matching the full title ties the
        // notification to this report.
        AppHost.waitFor("the report notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Report \"Fuel use estimate\" is ready".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        list.start().resume();
        // After resume the row must show the excel view in place of the progress view.
        AppHost.waitFor("the report shown as made", () -> row(reports, "Fuel use estimate").findViewById(R.id.excel).getVisibility() == View.VISIBLE);
    }

    /** Android's part: the service starts the app asked for reach the running service. */
    private static void runStartedServices() {
        // peek does not remove the start, so this loop ends only because runStartedService
        // consumes it; starts queued meanwhile are run too.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
            AppHost.runStartedService(ServerCommunicationService.class);
        }
    }

    /** Firebase hands messages to the service on a thread of its own. */
    private static void receive(MyFirebaseMessagingService push, RemoteMessage message) throws InterruptedException {
        // join waits until onMessageReceived returns, so whatever it posts before returning is
        // there for the next check.
        Thread thread = new Thread(() -> push.onMessageReceived(message));
        thread.start();
        thread.join();
    }

    /** Orders a fuel report through the server's API as the web monitoring would; returns its id. */
    private static String order(String token) throws Exception {
        // The range is the last 24 hours, e.g. now = 1000000000000 gives from = 999913600000.
        long now = System.currentTimeMillis();
        URL url = new URL(AppHost.server().url() + "/info/reports_get_data.php?type=REQUEST_REPORT&token=" + token
                + "&data[type]=fuel&data[settings][objects][]=358240051111110&data[settings][from]=" + (now - 86400000L)
                + "&data[settings][to]=" + now);
        try (InputStreamReader reply = new InputStreamReader(url.openStream(), "UTF-8")) {
            // Expects {"report":{"id":...}}; any other shape throws and fails the test.
            return JsonParser.parseReader(reply).getAsJsonObject().getAsJsonObject("report").get("id").getAsString();
        }
    }

    /**
     * Only rows attached to the RecyclerView are searched, so a row scrolled out of view gives
     * null like a missing one.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return row;
        }
        return null;
    }
}
