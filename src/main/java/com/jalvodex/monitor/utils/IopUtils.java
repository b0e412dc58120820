/*
 * Reads numbered values out of a flat, comma-separated id,value string and turns the tracker
 * status value into a display string from resources.
 */
package com.jalvodex.monitor.utils;

import android.content.Context;

import com.jalvodex.monitor.R;

public class IopUtils {
    /**
     * Id that getTrackerStatus looks up.
     */
    public static String TRACKER_STATUS = "5";
    public static final String DEV_VER_ANDROID = "android";

    public static String BATTERY_PERCENT_LEVEL = "68";
    public static String GSM_SIGNAL_STRENGTH = "21";
    public static String ALTITUDE = "999999";
    public static String FAKE_LOCATION = "7";

    /**
     * Treats even positions as ids and returns the integer at the next position for the first
     * exact match. In "5,2,21,80", id "5" gives 2 and id "21" gives 80, while " 5" with a space
     * matches nothing. A null string or an id that is never found gives 0, and a non-numeric value
     * throws NumberFormatException.
     */
    public static int getIopNumber(String json, String id) {
        if (json == null) {
            return 0;
        }
        String[] jsonValues = json.split(",");
        for (int i = 0; i < jsonValues.length; i += 2) {
            String jsonId = jsonValues[i];
            if (jsonId.equals(id)) {
                i++;
                return Integer.parseInt(jsonValues[i]);
            }
        }
        return 0;
    }

    /**
     * A missing status also reads as 0 and so returns tracker_string_gps_off; any value not
     * listed, such as 3 or 100, falls to the default tracker_string_on.
     */
    public static String getTrackerStatus(Context context, String json) {
        int status = getIopNumber(json, TRACKER_STATUS);
        switch (status) {
            case 0:
                return context.getString(R.string.tracker_string_gps_off);
            case 1:
                return context.getString(R.string.tracker_string_satellites_not_found);
            case 2:
                return context.getString(R.string.tracker_string_suspend);
            case 4:
                return context.getString(R.string.tracker_string_off);
            case 255:
                return context.getString(R.string.tracker_string_phone_off);
            case 254:
                return context.getString(R.string.tracker_string_scheduled_on);
            case 253:
                return context.getString(R.string.tracker_string_scheduled_off);
            default:
                return context.getString(R.string.tracker_string_on);
        }
    }
}
