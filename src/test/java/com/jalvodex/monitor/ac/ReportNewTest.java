/*
 * Walks the new-report screen end to end in Robolectric against AppHost's server. Once the
 * account's devices reach the content provider, the test picks a report type by search and fills
 * each setting row through the screen or dialog it opens. It then orders a PDF and follows the
 * list until the report is made and its file is opened. Child screens are caught as
 * started-for-result intents, launched by AppHost and given their result back through handBack,
 * which does the framework's part. The helpers idle the main looper before reading the latest
 * dialog or popup, because those show only after queued work runs.
 */
package com.jalvodex.monitor.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.service.ReportStatusUpdateService;
import com.jalvodex.monitor.ac.ui.deviceMultiSelect.MultiSelectActivity;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;
import com.jalvodex.monitor.ac.ui.reportNew.ActivityDateTimePicker;
import com.jalvodex.monitor.ac.ui.reportNew.ReportNewActivity;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * J23: a new report with each kind of setting (devices through the multi-select screen, the period
 * through the "more" menu and the date-time picker, a select, a text and a checkbox) is ordered,
 * shows in the list, and is polled until made; no devices gives the validation message.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportNewTest {

    @Test
    public void newReportWithEverySettingIsOrderedAndMade() throws Exception {
        AppHost.signIn("demo", "demo123");
        Application app = RuntimeEnvironment.getApplication();
        // The multi-select screen later lists devices from this provider, so the test waits until
        // the table has rows before going on.
        AppHost.waitFor("the account's devices", () -> {
            try (Cursor rows = app.getContentResolver().query(DeviceContracts.CONTENT_URI, null, null, null, null)) {
                return rows.getCount() > 0;
            }
        });
        ReportListActivity list = AppHost.launch(ReportListActivity.class, null).get();
        list.findViewById(R.id.fabNewReport).performClick();
        // The list starts the new-report screen for a result, and this request is kept so the
        // result can go back to the list at the end.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ReportNewActivity screen = AppHost.launch(ReportNewActivity.class, started.intent).get();
        TextView type = screen.findViewById(R.id.reportType);
        AppHost.waitFor("the report types", () -> type.getText().length() > 0);

        // the type list: Mileage (PDF only), then Trips and stops
        pickType(screen, "Mile", "Mileage");
        assertEquals(View.GONE, screen.findViewById(R.id.excel).getVisibility());
        pickType(screen, "Trips", "Trips and stops");
        // No device is chosen yet, so ordering stops at the validation toast before reaching the
        // server.
        screen.findViewById(R.id.pdf).performClick();
        assertEquals("Select at least one vehicle", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());

        // devices: group City, search "t", select all
        setting(screen, 0).performClick();
        ShadowActivity.IntentForResult forDevices = shadowOf(screen).getNextStartedActivityForResult();
        MultiSelectActivity devices = AppHost.launch(MultiSelectActivity.class, forDevices.intent).get();
        AppHost.waitFor("the groups", () -> devices.findViewById(R.id.group).getVisibility() == View.VISIBLE);
        devices.findViewById(R.id.group).performClick();
        choose(dialog(), "City");
        ((EditText) devices.findViewById(R.id.etSearch)).setText("t");
        TextView count = devices.findViewById(R.id.count);
        // The count reads selected over shown: after the City group and the search "t", two
        // devices show and none is selected yet.
        AppHost.waitFor("the City devices with a t", () -> count.getText().toString().equals("0/2"));
        devices.findViewById(R.id.more).performClick();
        menu("Select all");
        assertEquals("2/2", count.getText().toString());
        devices.findViewById(R.id.fabOk).performClick();
        handBack(screen, forDevices, devices);

        // period: yesterday from the "more" menu, its start moved to 06:00 in the picker
        setting(screen, 1).findViewById(R.id.dateMore).performClick();
        menu("Yesterday");
        setting(screen, 1).findViewById(R.id.dateFrom).performClick();
        ShadowActivity.IntentForResult forDate = shadowOf(screen).getNextStartedActivityForResult();
        ActivityDateTimePicker picker = AppHost.launch(ActivityDateTimePicker.class, forDate.intent).get();
        // The switch is tapped before the hour is set, then the hour goes into the picker's
        // TimePicker and ok finishes with the chosen moment.
        picker.findViewById(R.id.inputSwitch).performClick();
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(6);
        picker.findViewById(R.id.ok).performClick();
        handBack(screen, forDate, picker);

        // text: shortest stop 12 min; select: both rows kinds; checkbox: no addresses
        setting(screen, 2).performClick();
        // The text setting opens a DialogFragment; idling lets its transaction commit, so it
        // becomes the manager's first fragment.
        AppHost.idle();
        DialogFragment input = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ((EditText) input.getDialog().findViewById(R.id.input)).setText("12");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 3 is the select; only Totals only is tapped here, yet the file is later expected to
        // list Each stop as well.
        setting(screen, 3).performClick();
        AlertDialog select = dialog();
        choose(select, "Totals only");
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Row 4 is the checkbox; one tap turns addresses off, which the file shows as "Show
        // addresses: no".
        setting(screen, 4).performClick();

        screen.findViewById(R.id.pdf).performClick();
        // The screen finishes once the order has been sent.
        AppHost.waitFor("the ordered report", screen::isFinishing);
        // The app starts the status service, but the test runs it by hand so the list row can turn
        // from queued to made.
        AppHost.runStartedService(ReportStatusUpdateService.class);
        handBack(list, started, screen);

        // The expected row title is rebuilt the way the list builds it: the previous day's start
        // with its hour set to 6, joined by string_dash to the previous day's end, each formatted
        // by millisecondsToDM_HM, for example day D 06:00 to day D at its last minute.
        Calendar from = Calendar.getInstance();
        from.setTime(DateUtils.getStartPrevDay());
        from.set(Calendar.HOUR_OF_DAY, 6);
        String period = list.getString(R.string.string_dash, DateUtils.millisecondsToDM_HM(from.getTimeInMillis()),
                DateUtils.millisecondsToDM_HM(DateUtils.getEndPrevDay().getTime()));
        RecyclerView reports = list.findViewById(R.id.rvReport);
        AppHost.waitFor("the new report, made", () -> {
            View row = row(reports, period);
            return row != null && row.findViewById(R.id.pdf).getVisibility() == View.VISIBLE;
        });

        // the made report's file (downloaded and opened by the app) tells what the server got
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; each poll takes the
        // next started activity, so intents other than VIEW are passed over.
        AppHost.waitFor("the report file", () -> (view[0] = AppHost.nextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        // The opened file is read from the app's BTS_Mobile external folder by its last path
        // segment; ISO-8859-1 maps each byte to one char, so text matching works on binary PDF
        // content.
        String pdf = new String(Files.readAllBytes(new File(list.getExternalFilesDir("BTS_Mobile"),
                view[0].getData().getLastPathSegment()).toPath()), "ISO-8859-1");
        // (?s) lets the dot cross line breaks, and the two row kinds may come in either order.
        assertTrue(pdf, pdf.matches("(?s).*Rows: (Each stop, Totals only|Totals only, Each stop)\\).*"));
        assertTrue(pdf, pdf.contains("(Shortest stop: 12 min)") && pdf.contains("(Show addresses: no)"));
        // Only the City devices with a t belong in the report, and the other device names must be
        // absent.
        assertTrue(pdf, pdf.contains("(Ford Transit 3310") && pdf.contains("(Skoda Octavia 2201"));
        assertFalse(pdf, pdf.contains("Courier phone Alex") || pdf.contains("MAN TGX 7421"));
    }

    /** Before the report types have come (here no one is signed in, so they never do), ordering a file says there are none. */
    @Test
    public void orderingBeforeTheTypesHaveComeSaysThereAreNone() {
        AppHost.server();
        // Launched with no intent and no sign-in, so the types never load.
        ReportNewActivity screen = AppHost.launch(ReportNewActivity.class, null).get();
        screen.findViewById(R.id.pdf).performClick();
        assertEquals(screen.getString(R.string.string_no_reports_type), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
    }

    /**
     * Opens the type dialog and filters it by search until exactly one row is left, then taps that
     * row and checks that the screen's type label shows name.
     */
    private static void pickType(ReportNewActivity screen, String search, String name) {
        screen.findViewById(R.id.reportTypeContainer).performClick();
        AlertDialog types = dialog();
        ((EditText) types.findViewById(R.id.search)).setText(search);
        RecyclerView rows = types.findViewById(R.id.reports);
        AppHost.waitFor(name + " alone in the type list", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.name).performClick();
        AppHost.idle();
        assertEquals(name, ((TextView) screen.findViewById(R.id.reportType)).getText().toString());
    }

    /**
     * Scrolls first, because findViewHolderForAdapterPosition gives null for a position that is
     * not laid out; the idle lets the layout run.
     */
    private static View setting(ReportNewActivity screen, int position) {
        RecyclerView settings = screen.findViewById(R.id.reportSettings);
        settings.scrollToPosition(position);
        AppHost.idle();
        return settings.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles first so that a dialog shown by queued work is the latest one.
     */
    private static AlertDialog dialog() {
        AppHost.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's list item with this text. */
    private static void choose(AlertDialog dialog, String text) {
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The item text is the adapter item's string value, and each matching item is clicked,
            // so duplicate items are all clicked.
            if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) items.performItemClick(null, i, i);
        }
        AppHost.idle();
    }

    /** Taps the item of the popup menu on screen with this title. */
    private static void menu(String title) {
        // The ListView may be nested inside the popup's content view, so it is found by search
        // rather than by cast.
        AppHost.idle();
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(adapter.getItem(i)))) items.performItemClick(null, i, i);
        }
        AppHost.idle();
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView beneath it, or null when there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Android's part: the finished activity's result goes to the activity that started it. */
    private static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity started) {
        // The child must already be finishing, or its result code and intent might not be final.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppHost.idle();
    }

    /**
     * Rows are matched by their period text, which is how the new report is told apart in this
     * list.
     */
    private static View row(RecyclerView list, String period) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (period.equals(((TextView) row.findViewById(R.id.period)).getText().toString())) return row;
        }
        return null;
    }
}
