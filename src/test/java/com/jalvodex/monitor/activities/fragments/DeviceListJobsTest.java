/*
 * Drives the device list drawer of the signed-in main screen under Robolectric: the rows, search,
 * sort, groups and refresh, the long-press menu's actions, and renaming a device on its own
 * screen. openList fills the shared main and list fields. names builds each row's view to read its
 * shown name, and row, longPress and expectRows locate devices through that list of names. Menus
 * are found by walking the newest dialog's view tree with findList, and choose taps items by
 * matching their string value. The rename test changes data on the shared server, so its finally
 * block puts the old name back.
 */
package com.jalvodex.monitor.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.DeviceRenameActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8 device list, J9 its long-press actions, J10 renaming a device, as the demo account. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    private ActivityController<MainActivity> main;
    private ListView list;

    /**
     * Waits for four rows, the count of the demo account's default list, before any helper reads
     * the list.
     */
    private void openList() {
        main = AppHost.signIn("demo", "demo123");
        list = main.get().findViewById(R.id.deviceListFragment).findViewById(android.R.id.list);
        AppHost.waitFor("the account's devices in the list", () -> list.getCount() == 4);
    }

    /**
     * Looks the id up inside the device list fragment's view rather than the whole activity, then
     * idles so that any work posted by the click handler runs.
     */
    private void click(int id) {
        main.get().findViewById(R.id.deviceListFragment).findViewById(id).performClick();
        AppHost.idle();
    }

    /** The device names as the rows show them. */
    private List<String> names() {
        // Calls getView(i, null, list), which builds a new view for each row, so the text is what
        // the adapter binds right now.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtDeviceName)).getText().toString());
        }
        return names;
    }

    private Device row(String name) {
        // indexOf gives -1 for an unknown name, and that value is passed to getItemAtPosition
        // unchecked.
        return (Device) list.getItemAtPosition(names().indexOf(name));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the tree holds
     * none. The long-press dialog's list is reached this way, not through a known id.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<String> items(ListView dialogList) {
        List<String> items = new ArrayList<>();
        // String.valueOf turns each item, null included, into the text that is compared with the
        // menu labels.
        for (int i = 0; i < dialogList.getCount(); i++) items.add(String.valueOf(dialogList.getItemAtPosition(i)));
        return items;
    }

    private void choose(ListView dialogList, String item) {
        // Picks the first item whose text matches. The position is also passed as the row id of
        // the click.
        int position = items(dialogList).indexOf(item);
        dialogList.performItemClick(dialogList.getAdapter().getView(position, null, dialogList), position, position);
        AppHost.idle();
    }

    private ListView longPress(String name) {
        int position = names().indexOf(name);
        // Calls the long-click listener directly instead of simulating a touch, then takes the
        // newest dialog. This relies on the listener opening one.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppHost.idle();
        return findList(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void chooseGroup(String group) {
        click(R.id.txtGroups);
        // The group chooser is an AlertDialog, so its list comes from getListView rather than from
        // findList.
        choose(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), group);
    }

    @Test
    public void deviceListShowsServerDevicesWithSearchGroupsSortAndRefresh() {
        openList();
        // The first order expected is alphabetical by name.
        assertEquals(Arrays.asList("Courier phone Alex", "Ford Transit 3310", "MAN TGX 7421", "Skoda Octavia 2201"), names());

        ((EditText) main.get().findViewById(R.id.etSearch)).setText("ford");
        expectRows("Ford Transit 3310");
        click(R.id.ivClose);
        AppHost.waitFor("all rows again", () -> list.getCount() == 4);

        // The first click switches the sort to time. Each time order is checked through
        // sortedByTime, not by name.
        click(R.id.btnSortType);
        assertEquals("By time", ((TextView) main.get().findViewById(R.id.btnSortType)).getText().toString());
        AppHost.waitFor("rows by time, oldest first", () -> sortedByTime(1));
        click(R.id.btnSortOrder);
        AppHost.waitFor("rows by time, newest first", () -> sortedByTime(-1));
        click(R.id.btnSortType);
        // After the type switches back to name, the descending order chosen above still holds, so
        // the names come out in reverse alphabetical order.
        expectRows("Skoda Octavia 2201", "MAN TGX 7421", "Ford Transit 3310", "Courier phone Alex");

        chooseGroup("Long haul");
        assertEquals("Long haul", ((TextView) main.get().findViewById(R.id.txtGroups)).getText().toString());
        // The group's rows include the trailer that the default list leaves out, still in
        // descending name order.
        expectRows("Trailer Schmitz 0457", "MAN TGX 7421");
        chooseGroup("All vehicles");
        AppHost.waitFor("all rows again", () -> list.getCount() == 4);

        // refresh: the rows are written anew from the server's reply (new row ids)
        long firstId = list.getItemIdAtPosition(0);
        click(R.id.btnRefresh);
        AppHost.waitFor("the refreshed list", () -> list.getCount() == 4 && list.getItemIdAtPosition(0) != firstId);
    }

    private void expectRows(String... names) {
        // Polls until the shown names equal the expected list exactly, order included.
        AppHost.waitFor("rows " + Arrays.toString(names), () -> names().equals(Arrays.asList(names)));
    }

    /** Whether the rows' last-point times go up (1) or down (-1). */
    private boolean sortedByTime(int direction) {
        // step * direction is negative only when two neighbours run against the wanted direction,
        // and equal times pass either way. For example, times 100 then 90 give a step of -10,
        // which fails for 1 and passes for -1.
        for (int i = 1; i < list.getCount(); i++) {
            long step = ((Device) list.getItemAtPosition(i)).getLastPoint().getTime() - ((Device) list.getItemAtPosition(i - 1)).getLastPoint().getTime();
            if (step * direction < 0) return false;
        }
        return true;
    }

    @Test
    public void longPressOpensNavigatorCopiesCoordinatesAndCallsAlsoForADeviceWithoutPhones() {
        Application app = RuntimeEnvironment.getApplication();
        // a navigator app and telephony on this phone, and the call permission granted
        ComponentName navigator = new ComponentName("com.example.navigator", "com.example.navigator.Main");
        // Prepares the package manager so that a default VIEW intent with a geo scheme resolves,
        // declares telephony and grants CALL_PHONE, all before sign-in.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navigator);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(navigator, geo);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        openList();
        // The device is read before any action, so its last point is what the coordinates are
        // compared against.
        Device man = row("MAN TGX 7421");

        ListView menu = longPress("MAN TGX 7421");
        // The three fixed actions come first, followed by the device's phone numbers.
        assertEquals(Arrays.asList("Open in navigator", "Copy coordinates", "Rename device", "+375291000011", "+375331000011"), items(menu));
        choose(menu, "Open in navigator");
        Intent view = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("geo", view.getData().getScheme());
        // The geo URI's scheme-specific part is split on commas. Element 0 is checked against the
        // latitude and element 1 against the longitude, each within 1e-3.
        assertEquals(man.getLastPoint().getLatitude(), Double.parseDouble(view.getData().getSchemeSpecificPart().split(",")[0]), 1e-3);
        assertEquals(man.getLastPoint().getLongitude(), Double.parseDouble(view.getData().getSchemeSpecificPart().split(",")[1]), 1e-3);

        // The menu is opened afresh for each choice.
        choose(longPress("MAN TGX 7421"), "Copy coordinates");
        // The copied text is parsed the same way, as latitude and longitude separated by a comma.
        String copied = (app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(man.getLastPoint().getLatitude(), Double.parseDouble(copied.split(",")[0]), 1e-3);
        assertEquals(man.getLastPoint().getLongitude(), Double.parseDouble(copied.split(",")[1]), 1e-3);

        // Choosing a number is expected to start ACTION_CALL with a tel: URI of exactly that
        // number.
        choose(longPress("MAN TGX 7421"), "+375331000011");
        Intent call = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+375331000011", call.getDataString());

        // the trailer has no phones: only the three fixed actions
        chooseGroup("Long haul");
        expectRows("MAN TGX 7421", "Trailer Schmitz 0457");
        assertEquals(Arrays.asList("Open in navigator", "Copy coordinates", "Rename device"), items(longPress("Trailer Schmitz 0457")));
    }

    @Test
    public void renameSendsTheNewNameToTheServerAndTheList() throws Exception {
        openList();
        choose(longPress("Skoda Octavia 2201"), "Rename device");
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and launches the rename screen itself.
        Intent intent = AppHost.nextStartedActivity();
        // Stops main, as it would be while another screen covers it.
        main.pause().stop();
        ActivityController<DeviceRenameActivity> renameScreen = AppHost.launch(DeviceRenameActivity.class, intent);
        DeviceRenameActivity rename = renameScreen.get();
        try {
            EditText name = rename.findViewById(R.id.et_device_name);
            assertEquals("Skoda Octavia 2201", name.getText().toString());
            name.setText("Skoda Octavia Pool 2");
            rename.findViewById(R.id.btn_rename_device).performClick();
            // The rename screen finishing is taken as the sign that the rename reply has been
            // handled.
            AppHost.waitFor("the rename reply", rename::isFinishing);
            renameScreen.pause().stop().destroy();
            // Idles after destroying the rename screen so the toast posted by the rename is shown
            // before it is read.
            AppHost.idle();
            assertEquals("Device renamed", ShadowToast.getTextOfLatestToast());
            main.restart().resume();
            AppHost.waitFor("the new name in the list", () -> names().contains("Skoda Octavia Pool 2"));

            // the list as the server now gives it
            long firstId = list.getItemIdAtPosition(0);
            click(R.id.btnRefresh);
            AppHost.waitFor("the refreshed list", () -> list.getCount() == 4 && list.getItemIdAtPosition(0) != firstId);
            assertTrue(names().contains("Skoda Octavia Pool 2"));
        } finally {
            // the server stand-in is shared by all tests: give the device its name back
            try (InputStream in = new URL(AppHost.server().url() + "/btsmonitor/changeDevice?token="
                    + AccountUtils.getToken(RuntimeEnvironment.getApplication()) + "&id=1005&name=Skoda+Octavia+2201").openStream()) {
                in.read();
            }
        }
    }
}
