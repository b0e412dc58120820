/*
 * Signs in and waits until the main screen has stored the support contacts it fetched. It then
 * taps the call row of the tools list and reads the phone text of the dialog's first two rows as
 * the adapter binds them. Each row's text holds two numbers separated by " , ".
 */
package com.jalvodex.monitor.ac;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.ToolsFragment;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J25: the main screen fetches the support contacts (isreg); the tools call dialog shows them. */
@RunWith(RobolectricTestRunner.class)
public class SupportContactsTest {

    @Test
    public void contactsFromTheServerShowInTheCallDialog() {
        MainActivity main = AppHost.signIn("demo", "demo123").get();
        // Without this wait the dialog could open before any contacts are stored.
        AppHost.waitFor("the support contacts", () -> !AccountUtils.getTechSupport(main).isEmpty());
        Fragment track = main.getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        ToolsFragment tools = (ToolsFragment) track.getChildFragmentManager().findFragmentById(R.id.toolsFragment);
        tools.getListView().performItemClick(null, ToolsFragment.ActionIndex.CALL, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        assertEquals("+375 17 200-00-02 , +375 29 600-00-02", phone(rows, 0, dialog));
        assertEquals("+375 17 200-00-01 , +375 29 600-00-01", phone(rows, 1, dialog));
    }

    private static String phone(ListAdapter rows, int position, AlertDialog dialog) {
        // The row is bound fresh from the adapter rather than read from a laid-out child, so it
        // works even if the dialog's list has not been laid out.
        return ((TextView) rows.getView(position, null, dialog.getListView()).findViewById(R.id.phone)).getText().toString();
    }
}
