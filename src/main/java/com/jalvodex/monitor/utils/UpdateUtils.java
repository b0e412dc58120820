/*
 * Rebuilds a LoginResponse from locally stored data and writes it back to both account stores.
 * Login, token and manager contact fields come from the private preferences file named by
 * AccountUtils.LOGIN_PREFERENCE. The display settings come from the default preferences, under the
 * same keys PreferenceUtils reads. The rebuilt object goes to AccountUtils.setAccontInfo and is
 * then saved as the account row for that login in the account content provider.
 */
package com.jalvodex.monitor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.ManagerInfo;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class UpdateUtils {

    /**
     * The response is read first because both writes use it, and AccountUtils receives it before
     * the database row is replaced.
     */
    public static void updatePrefsAndDB(Context context) {
        LoginResponse loginResponse = getLoginResponseFromPrefs(context);
        AccountUtils.setAccontInfo(context, loginResponse);
        saveAccountToDB(context, loginResponse);
    }

    /**
     * Deleting any row with this login before inserting keeps one row per login. An empty login
     * still runs the delete and insert, using the empty string.
     */
    private static void saveAccountToDB(Context context, LoginResponse response) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(AccountContract.CONTENT_URI, "login =? ", new String[]{response.login});
        ContentValues accountValues = new ContentValues();
        accountValues.put("login", response.login);
        // Milliseconds since the epoch at the moment of saving.
        accountValues.put("login_date", new Date().getTime());
        // Only fields marked with Gson's @Expose annotation are written into the info JSON.
        accountValues.put("info", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response));
        // Reset to 0 on every save, like the "0" default that PreferenceUtils gives the preference
        // timestamp.
        accountValues.put("last_update_timestamp", 0);
        contentResolver.insert(AccountContract.CONTENT_URI, accountValues);
    }

    private static LoginResponse getLoginResponseFromPrefs(Context context) {
        LoginResponse loginResponse = new LoginResponse();

        // Strings missing from this file or the default one come back as empty text rather than
        // null.
        SharedPreferences preferences = context.getSharedPreferences(AccountUtils.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        loginResponse.login = preferences.getString(context.getString(R.string.pr_login), "");
        loginResponse.token = preferences.getString(context.getString(R.string.pr_token), "");
        ManagerInfo managerInfo = new ManagerInfo();
        managerInfo.name = preferences.getString(context.getString(R.string.pr_manager_name), "");
        managerInfo.phone = preferences.getString(context.getString(R.string.pr_manager_phone), "");
        managerInfo.email = preferences.getString(context.getString(R.string.pr_manager_email), "");
        loginResponse.managerInfo = managerInfo;

        SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each toggle below reads its key with the resource default parsed as a boolean, as
        // PreferenceUtils does, so both classes give the same value for an unset key.
        loginResponse.clusterPoints = settingsPreferences
                .getBoolean(context.getString(R.string.pr_cluster_enabled),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_cluster_enabled)));
        // The label toggle becomes an int: 1 when on and 0 when off.
        loginResponse.showLabels = settingsPreferences
                .getBoolean(context.getString(R.string.pr_label_enabled),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_label_enabled))) ? 1 : 0;
        loginResponse.showDataGps = settingsPreferences
                .getBoolean(context.getString(R.string.pr_mileage_gps),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_mileage_gps)));
        loginResponse.showDataCan = settingsPreferences
                .getBoolean(context.getString(R.string.pr_mileage_can),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_mileage_can)));
        loginResponse.showCityHighwayMileage = settingsPreferences
                .getBoolean(context.getString(R.string.pr_city_highway_mileage),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_city_highway_mileage)));
        loginResponse.showFuelCan = settingsPreferences
                .getBoolean(context.getString(R.string.pr_fuel_can),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_can)));
        // The fuel-math key fills showFuelGps, and further down the dyt key fills showFuelDut, so
        // these field names differ from the preference names.
        loginResponse.showFuelGps = settingsPreferences
                .getBoolean(context.getString(R.string.pr_fuel_math),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_math)));
        loginResponse.showFuelCanGps = settingsPreferences
                .getBoolean(context.getString(R.string.pr_fuel_can_gps),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_can_gps)));
        loginResponse.showFuelDut = settingsPreferences
                .getBoolean(context.getString(R.string.pr_fuel_dyt),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_dyt)));
        loginResponse.showFuelDrt = settingsPreferences
                .getBoolean(context.getString(R.string.pr_fuel_drt),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_drt)));
        loginResponse.showTimeInRoute = settingsPreferences
                .getBoolean(context.getString(R.string.pr_run_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_run_time)));
        loginResponse.showMachineHours = settingsPreferences
                .getBoolean(context.getString(R.string.pr_engine_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_engine_time)));
        loginResponse.showMotoHours = settingsPreferences
                .getBoolean(context.getString(R.string.pr_moto_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_moto_time)));
        loginResponse.showAdBlue = settingsPreferences
                .getBoolean(context.getString(R.string.pr_adblue),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_adblue)));
        loginResponse.showCruiseControl = settingsPreferences
                .getBoolean(context.getString(R.string.pr_cruise_control),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_cruise_control)));
        // Adds 3 to the stored comfort zoom, which is 11 when unset, so the default gives 14.
        // PreferenceUtils returns the raw value, so the two readings differ by 3.
        loginResponse.comfortZoomLevel = settingsPreferences.getInt(context.getString(R.string.pr_comfort_zoom_level), 11) + 3;
        // The not_show_track_on_map key fills not_show_track, and not_build_track fills
        // hide_track; both are false when unset.
        loginResponse.not_show_track = settingsPreferences.getBoolean(context.getString(R.string.not_show_track_on_map), false);
        loginResponse.hide_track = settingsPreferences.getBoolean(context.getString(R.string.not_build_track), false);

        return loginResponse;
    }
}
