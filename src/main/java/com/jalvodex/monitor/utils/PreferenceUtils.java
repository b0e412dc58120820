/*
 * Reads and writes app settings in the default SharedPreferences: a cached track response stored
 * as Gson JSON, many boolean display toggles, zoom and clustering values, a sync timestamp, a
 * token kept for logout and a map type index. Most keys are looked up from string resources, and
 * most boolean toggles also take their defaults from string resources. Writes go through apply(),
 * which updates the in-memory values at once and saves to disk in the background. UpdateUtils
 * reads many of the same keys directly when it rebuilds a login response.
 */
package com.jalvodex.monitor.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.services.socketwrapper.packet.response.TrackResponse;
import com.google.gson.Gson;

public class PreferenceUtils {

    /**
     * A literal key, unlike the others, which are looked up from string resources.
     */
    public static final String KEY_ROUTE_RESPONSE = "route_response";

    /**
     * A null response stores a null string, which SharedPreferences treats as removing the key.
     * getTrackResponse then reads the empty default and returns null.
     */
    public static void setTrackResponse(Context context, TrackResponse routeResponse) {
        String trackResponse = null;
        if (routeResponse != null) {
            trackResponse = new Gson().toJson(routeResponse);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ROUTE_RESPONSE, trackResponse).apply();
    }

    /**
     * Returns null when nothing is stored or the stored text is empty. Otherwise Gson rebuilds the
     * object from the JSON written by setTrackResponse.
     */
    public static TrackResponse getTrackResponse(Context context) {
        String trackResponse = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ROUTE_RESPONSE, "");
        if (!TextUtils.isEmpty(trackResponse)) {
            return new Gson().fromJson(trackResponse, TrackResponse.class);
        }
        return null;
    }

    /**
     * This pattern holds for the toggles below: the key and its default both come from resources.
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other default
     * text means false.
     */
    public static boolean isShowMileageGps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_mileage_gps),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_mileage_gps)));
    }

    public static boolean isShowMileageCAN(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_mileage_can),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_mileage_can)));
    }

    public static boolean isShowCityHighwayMileage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_city_highway_mileage),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_city_highway_mileage)));
    }

    public static boolean isShowFuelCan(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_fuel_can),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_can)));
    }

    public static boolean isShowFuelCanGPS(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_fuel_can_gps),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_can_gps)));
    }

    /**
     * Reads the fuel-math key, which UpdateUtils copies into LoginResponse.showFuelGps rather than
     * a field with a matching name.
     */
    public static boolean isShowFuelMath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_fuel_math),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_math)));
    }

    public static boolean isShowFuelDyt(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_fuel_dyt),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_dyt)));
    }

    public static boolean isShowFuelDrt(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_fuel_drt),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_fuel_drt)));
    }

    /**
     * UpdateUtils copies the run, engine and moto time toggles into showTimeInRoute,
     * showMachineHours and showMotoHours.
     */
    public static boolean isShowRunTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_run_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_run_time)));
    }

    public static boolean isShowEngineTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_engine_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_engine_time)));
    }

    public static boolean isShowMotoTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_moto_time),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_moto_time)));
    }

    public static boolean isShowAdBlue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_adblue),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_adblue)));
    }

    public static boolean isShowCruiseControl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_cruise_control),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_cruise_control)));
    }

    /**
     * UpdateUtils copies the cluster toggle as a boolean but the label toggle below as 1 or 0.
     */
    public static boolean isClusterEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_cluster_enabled),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_cluster_enabled)));
    }

    public static boolean isLabelEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_label_enabled),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_label_enabled)));
    }

    /**
     * Not stored: it is two levels below the comfort zoom, so the default 11 gives 9.
     */
    public static int getClusterMaxZoomLevel(Context context) {
        return getComfortZoomLevel(context) - 2;
    }

    /**
     * The default of 11 is set in code rather than a resource. UpdateUtils adds 3 to this raw
     * value, so 11 becomes 14 there.
     */
    public static int getComfortZoomLevel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.pr_comfort_zoom_level), 11);
    }

    /**
     * Unlike the resource-backed toggles, the default is false in code, and the setter below
     * writes it.
     */
    public static boolean isAzsDisableSmallClusters(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_azs_disable_small_clusters), false);
    }

    /**
     * apply() returns before the value reaches disk, but later reads in this process already see
     * it.
     */
    public static void setAzsDisableSmallClusters(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.pr_azs_disable_small_clusters), value)
                .apply();
    }

    /**
     * Defaults to 300 when never set, and pairs with the setter below.
     */
    public static int getAzsDisableSmallClustersNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.pr_azs_disable_small_clusters_number), 300);
    }

    public static void setAzsDisableSmallClustersNumber(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(context.getString(R.string.pr_azs_disable_small_clusters_number), value)
                .apply();
    }

    /**
     * UpdateUtils does not copy this toggle or the push toggle into the login response.
     */
    public static boolean isZoomButtonsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_zoom_buttons),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_zoom_buttons)));
    }

    /**
     * This key and the one below lack the pr_ prefix and default to false. UpdateUtils copies them
     * into hide_track and not_show_track.
     */
    public static boolean isNotBuildTrack(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.not_build_track), false);
    }

    public static boolean isNotShowTrackOnMap(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.not_show_track_on_map), false);
    }

    public static boolean isPushEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pr_push_enabled),
                        Boolean.parseBoolean(context.getString(R.string.pr_default_push_enabled)));
    }

    /**
     * Stored and returned as a String, with the text "0" as the default.
     */
    public static String getLastUpdateTimestamp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pr_last_update_timestamp), "0");
    }

    /**
     * Passing null removes the key, so the next read falls back to "0".
     */
    public static void setLastUpdateTimestamp(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(context.getString(R.string.pr_last_update_timestamp), value)
                .apply();
    }

    /**
     * Returns an empty string when no token has been stored.
     */
    public static String getTokenToLogout(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pr_token_to_logout), "");
    }

    public static void setTokenToLogout(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(context.getString(R.string.pr_token_to_logout), value)
                .apply();
    }

    /**
     * A plain stored integer that is 0 when never set; nothing here checks its range.
     */
    public static int getMapTypeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.pr_map_type_index), 0);
    }

    public static void setMapTypeIndex(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(context.getString(R.string.pr_map_type_index), value)
                .apply();
    }
}
