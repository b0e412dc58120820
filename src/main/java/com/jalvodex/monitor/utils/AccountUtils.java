/*
 * Keeps the signed-in user's session, credentials, support contacts and display switches in shared
 * preferences, and wipes the session on sign-out. Session data, credentials and contacts go to a
 * private preference file named by LOGIN_PREFERENCE. The map and report switches from a login
 * response go to the default preferences that SortUtils and GroupUtils also use. setAccontInfo
 * fills both stores from a LoginResponse, and the getters read them back with empty-string or
 * resource defaults. resetUserData clears the session keys and deletes group, device and account
 * rows through the content resolver.
 */
package com.jalvodex.monitor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.preference.PreferenceManager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.database.contracts.GroupContract;
import com.jalvodex.monitor.services.fcm.FcmUtils;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;

public class AccountUtils {

    /**
     * Name of the private preference file; every method here reads or writes it, except for the
     * display switches that setAccontInfo puts into the default preferences.
     */
    public final static String LOGIN_PREFERENCE = "login_preference";

    /**
     * Copies a login response into both stores. When managerInfo is null, the three manager keys
     * receive null, which SharedPreferences treats as removing them, so the manager getters then
     * return their defaults. showLabels is an int and only the value 1 becomes true. The stored
     * zoom is comfortZoomLevel minus 3, so a response level of 15 is saved as 12.
     */
    public static void setAccontInfo(Context context, LoginResponse response) {
        // Any exception is swallowed. A null response fails inside the first chain before its
        // apply, so nothing is saved. A failure while building the second chain leaves the private
        // file already written.
        try {
            //private
            context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                    .putString(context.getString(R.string.pr_curr_login), response.login)
                    .putString(context.getString(R.string.pr_token), response.token)
                    .putString(context.getString(R.string.pr_manager_name),
                            response.managerInfo == null ? null : response.managerInfo.name)
                    .putString(context.getString(R.string.pr_manager_phone),
                            response.managerInfo == null ? null : response.managerInfo.phone)
                    .putString(context.getString(R.string.pr_manager_email),
                            response.managerInfo == null ? null : response.managerInfo.email)
                    .apply();
            //default
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(context.getString(R.string.pr_cluster_enabled), response.clusterPoints)
                    .putBoolean(context.getString(R.string.pr_label_enabled), response.showLabels == 1)
                    .putBoolean(context.getString(R.string.pr_mileage_gps), response.showDataGps)
                    .putBoolean(context.getString(R.string.pr_mileage_can), response.showDataCan)
                    .putBoolean(context.getString(R.string.pr_city_highway_mileage),
                            response.showCityHighwayMileage)
                    .putBoolean(context.getString(R.string.pr_fuel_can), response.showFuelCan)
                    .putBoolean(context.getString(R.string.pr_fuel_math), response.showFuelGps)
                    .putBoolean(context.getString(R.string.pr_fuel_can_gps), response.showFuelCanGps)
                    .putBoolean(context.getString(R.string.pr_fuel_dyt), response.showFuelDut)
                    .putBoolean(context.getString(R.string.pr_fuel_drt), response.showFuelDrt)
                    .putBoolean(context.getString(R.string.pr_run_time), response.showTimeInRoute)
                    .putBoolean(context.getString(R.string.pr_engine_time), response.showMachineHours)
                    .putBoolean(context.getString(R.string.pr_moto_time), response.showMotoHours)
                    .putBoolean(context.getString(R.string.pr_adblue), response.showAdBlue)
                    .putBoolean(context.getString(R.string.pr_cruise_control), response.showCruiseControl)
                    .putInt(context.getString(R.string.pr_comfort_zoom_level),
                            response.comfortZoomLevel - 3)
                    .putBoolean(context.getString(R.string.not_show_track_on_map), response.not_show_track)
                    .putBoolean(context.getString(R.string.not_build_track), response.hide_track)
                    .apply();

            // Reached only when both editors applied without an exception; the last-update
            // timestamp is then reset to "0".
            PreferenceUtils.setLastUpdateTimestamp(context, "0");
        } catch (Exception ignored) {
        }
    }

    /**
     * pr_login is a separate key from pr_curr_login, which setAccontInfo fills from the server
     * response; resetUserData empties pr_curr_login but leaves this one.
     */
    public static void setLogin(Context context, String login) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_login), login).apply();
    }

    /**
     * Stores a name and a phone together; the matching getter returns only the phone.
     */
    public static void setTechSupport(Context context, String name, String phone) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_tech_support), name)
                .putString(context.getString(R.string.pr_tech_support_phone), phone).apply();
    }

    /**
     * Same as setTechSupport but under the bookkeeping keys; getBookkeepingSupport returns only
     * the phone.
     */
    public static void setBookkeepingSupport(Context context, String name, String phone) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_book_keep_support), name)
                .putString(context.getString(R.string.pr_book_keep_support_phone), phone).apply();
    }

    /**
     * Returns the phone saved by setTechSupport, or an empty string if none was saved.
     */
    public static String getTechSupport(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_tech_support_phone), "");
    }

    public static String getBookkeepingSupport(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                      .getString(context.getString(R.string.pr_book_keep_support_phone), "");
    }

    public static String getLogin(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_login), "");
    }

    /**
     * The password is kept as given in the private file until resetUserData overwrites it with an
     * empty string.
     */
    public static void setPassword(Context context, String password) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_password), password).apply();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_password), "");
    }

    public static void setPhone(Context context, String phone) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_phone), phone).apply();
    }

    public static String getPhone(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_phone), "");
    }

    /**
     * Login from the last LoginResponse; empty before any login and after resetUserData.
     * GroupUtils scopes its group rows by this value.
     */
    public static String getCurrLogin(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_curr_login), "");
    }

    /**
     * Token from the last LoginResponse; empty before any login and after resetUserData.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_token), "");
    }

    /**
     * commit writes to disk before returning, unlike the apply used by most setters here, so the
     * flag is persisted by the time the call ends.
     */
    public static void setTwoStepAuthNeeded(Context context, boolean value) {
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.pr_is_two_step_auth_needed), value).commit();
    }

    /**
     * False when the flag was never set.
     */
    public static boolean isTwoStepAuthNeeded(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.pr_is_two_step_auth_needed), false);
    }

    /**
     * Empty when the last login had no manager info, because setAccontInfo then removed the key.
     */
    public static String getManagerName(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_manager_name), "");
    }

    public static String getManagerPhone(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_manager_phone), "");
    }

    /**
     * Unlike the other getters, this falls back to the string_default_email resource instead of an
     * empty string; that fallback also applies after a login without manager info.
     */
    public static String getManagerEmail(Context context) {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pr_manager_email),
                        context.getString(R.string.string_default_email));
    }

    /**
     * Signs the user out locally. It clears the FCM sent flag, empties the current login, token
     * and password, drops the selected group, and deletes the stored group, device and account
     * rows. pr_login, pr_phone and the support contacts stay in place.
     */
    public static void resetUserData(Context context) {
        FcmUtils.setIsFcmSend(context, false);
        // commit makes the emptied session keys reach disk before the content deletions run.
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pr_curr_login), "")
                .putString(context.getString(R.string.pr_token), "")
                .putString(context.getString(R.string.pr_password), "")
                .commit();
        // Clears the group selection before the group rows it points to are deleted.
        GroupUtils.setSelectedGroup(context, null);
        ContentResolver contentResolver = context.getContentResolver();
        // Null selection and arguments delete every row for all logins, unlike the per-login
        // delete in GroupUtils.updateGroups.
        contentResolver.delete(GroupContract.CONTENT_URI, null, null);
        contentResolver.delete(DeviceContracts.CONTENT_URI, null, null);
        contentResolver.delete(AccountContract.CONTENT_URI, null, null);
    }
}
