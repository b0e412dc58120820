/*
 * Covers the account jobs reached from the main screen, run against AppHost's server. The account
 * manager lists accounts and adds, switches, deletes and logs out of all of them. The settings
 * screen flips two map preferences, and the map reacts when the main screen returns. Logging out
 * ends the session, and a refused stored token sends the app back to login. Static flags on
 * TrackFragment carry changes between screens, so the tests check them and then clear them. The
 * secure account goes through LoginJobsTest's two-step helper.
 */
package com.jalvodex.monitor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.fragments.ToolsFragment;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J5-J7: the account manager, the settings and logging out, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Application context used for prefs, the account store, strings and intents in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The account manager's row of this login (a user taps it), or null. */
    private static View row(RecyclerView list, String login) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.login)).getText().toString().equals(login)) return row;
        }
        return null;
    }

    /**
     * Taps the positive button of the latest alert and idles so that its action runs.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void accountManagerListsSwitchesDeletesAddsAndLogsOutOfAll() {
        MainActivity main = AppHost.signIn("demo", "demo123").get();
        main.findViewById(R.id.accountManager).performClick();
        AccountManagerActivity manager = AppHost.launch(AccountManagerActivity.class,
                AppHost.waitForStarted(AccountManagerActivity.class)).get();
        RecyclerView list = manager.findViewById(R.id.rvAccount);
        AppHost.waitFor("demo listed", () -> list.getChildCount() == 1 && row(list, "demo") != null);

        // Adding goes through LoginActivity in ACTION_ADD_ACCOUNT mode, and the main screen starts
        // again once secure is signed in.
        manager.findViewById(R.id.addAccount).performClick();
        Intent add = AppHost.waitForStarted(LoginActivity.class);
        assertEquals(LoginActivity.ACTION_ADD_ACCOUNT, add.getAction());
        LoginActivity form = AppHost.launch(LoginActivity.class, add).get();
        LoginJobsTest.signIn(form, "secure", "secure123");
        LoginJobsTest.passTwoStep(form);
        AppHost.waitForStarted(MainActivity.class);

        // A fresh manager is launched after the add, and by then secure is the current login.
        manager = AppHost.launch(AccountManagerActivity.class, new Intent(app, AccountManagerActivity.class)).get();
        RecyclerView accounts = manager.findViewById(R.id.rvAccount);
        AppHost.waitFor("two accounts listed", () -> accounts.getChildCount() == 2);
        assertEquals("secure", AccountUtils.getCurrLogin(app));
        // Tapping a row switches the current account and raises the static account-changed flag,
        // which is then reset so later tests start clean.
        row(accounts, "demo").performClick();
        assertEquals("demo", AccountUtils.getCurrLogin(app));
        assertTrue(TrackFragment.isAccountChanged);
        TrackFragment.isAccountChanged = false;

        // The row's logout button deletes that account once the dialog is confirmed.
        row(accounts, "secure").findViewById(R.id.logout).performClick();
        confirm();
        AppHost.waitFor("secure deleted", () -> accounts.getChildCount() == 1 && row(accounts, "demo") != null);

        // Logging out of all accounts clears the token, finishes the manager and opens login in
        // add-account mode.
        shadowOf(manager).clickMenuItem(R.id.logoutAll);
        confirm();
        assertEquals(LoginActivity.ACTION_ADD_ACCOUNT, AppHost.waitForStarted(LoginActivity.class).getAction());
        assertEquals("", AccountUtils.getToken(app));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void settingsStoreTheMapPreferencesAndTheMapIsRedrawn() {
        ActivityController<MainActivity> main = AppHost.signIn("demo", "demo123");
        TrackFragment track = (TrackFragment) main.get().getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        ListView tools = ((ToolsFragment) track.getChildFragmentManager().findFragmentById(R.id.toolsFragment)).getListView();
        // Item 2 of the tools list opens the settings; the main activity is then paused and
        // stopped as it would be behind them.
        tools.performItemClick(tools.getChildAt(2), 2, 2);
        Intent intent = AppHost.waitForStarted(SettingsActivity.class);
        main.pause().stop();

        SettingsActivity settings = AppHost.launch(SettingsActivity.class, intent).get();
        ListView list = settings.findViewById(android.R.id.list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int key : new int[]{R.string.pr_cluster_enabled, R.string.pr_label_enabled}) {
            String name = app.getString(key);
            // The default true stands for a key that was never stored; the flag is cleared so that
            // each key's tap must set it again.
            boolean before = prefs.getBoolean(name, true);
            TrackFragment.isMapSettingsChanged = false;
            for (int i = 0; i < list.getCount(); i++) {
                // Only the preference row with this key is clicked, so the value toggles exactly
                // once.
                if (list.getItemAtPosition(i) instanceof Preference && name.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
            assertNotEquals(before, prefs.getBoolean(name, before));
            assertTrue(TrackFragment.isMapSettingsChanged);
        }

        // Bringing the main screen back makes it read the flag, redraw the map and clear the flag.
        main.restart().start().resume();
        AppHost.idle();
        assertFalse("the map is redrawn on return", TrackFragment.isMapSettingsChanged);
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndAFailedCallLogsOut() {
        MainActivity main = AppHost.signIn("demo", "demo123").get();
        String token = AccountUtils.getToken(app);
        main.logOut();
        AppHost.waitForStarted(LoginActivity.class);
        assertEquals("", AccountUtils.getToken(app));
        // The token to log out stays stored until the server answers, so an empty value means the
        // logout call has returned.
        AppHost.waitFor("the server's logout reply", () -> PreferenceUtils.getTokenToLogout(app).isEmpty());

        // the ended token, still stored, is refused: the AUTHORIZATION_FAILED reply logs out
        app.getSharedPreferences(AccountUtils.LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.pr_token), token).commit();
        // commit() writes at once, so the old token is in place before the main screen starts and
        // sends it.
        AppHost.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppHost.waitForStarted(LoginActivity.class);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_authentication_error)));
        assertEquals("", AccountUtils.getToken(app));
    }
}
