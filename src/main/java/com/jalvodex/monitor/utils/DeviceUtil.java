/*
 * Static device helpers. They read a stored device id from preferences, pick a supported language
 * code, vibrate, and build a JSON summary of the hardware build. They also convert dp to pixels,
 * copy coordinates to the clipboard, hide the soft keyboard and read the screen density. The
 * methods do not depend on each other; those that need a system service fetch it from the given
 * Context.
 */
package com.jalvodex.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalvodex.monitor.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DeviceUtil {
    /**
     * Returns the value stored under pr_device_imei. When that value is empty or absent, an empty
     * string is written under the key with a synchronous commit, and an empty string is returned.
     */
    public static String getDeviceIMEI(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String imeiNumber =
                preferences.getString(context.getString(R.string.pr_device_imei), "");
        if (imeiNumber.length() == 0) {
            preferences
                    .edit()
                    .putString(context.getString(R.string.pr_device_imei), "")
                    .commit();
            imeiNumber = "";
        }
        return imeiNumber;
    }

    /**
     * Passes through ru, en, de, pl and be and maps any other language to ru, so a device set to
     * fr gets "ru".
     */
    public static String getLocale() {
        String locale = Locale.getDefault().getLanguage();
        switch (locale) {
            case "ru":
            case "en":
            case "de":
            case "pl":
            case "be":
                return locale;
        }
        return "ru";
    }

    /**
     * Any exception, such as a null vibrator service or a SecurityException for a missing
     * permission, is swallowed, so the call then does nothing.
     */
    public static void vibrate(Context context, long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds a JSON object by joining strings, with model, serial, build fingerprint and OS
     * release as string fields.
     */
    public static String getDeviceInfo(Context context) {
        String jsonString = "{\"model\":\"" + Build.MODEL + "\",";
        jsonString += "\"serial\":\"" + Build.SERIAL + "\",";
        jsonString += "\"build\":\"" + Build.FINGERPRINT + "\",";
        jsonString += "\"version\":\"" + Build.VERSION.RELEASE + "\"";
        jsonString += "}";
        return jsonString;
    }

    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, in float to avoid integer division, then
        // rounds: 10 dp at 240 dpi gives 10 × 1.5 = 15 px.
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @SuppressWarnings("deprecation")
    public static void copyCoordinate(Context context, double latitude, double longitude) {
        String coord;
        final int sdk = Build.VERSION.SDK_INT;
        // English symbols with a '.' separator make the output independent of the device locale,
        // and the pattern fixes six decimals, so 53.9 and 27.5667 become "53.900000,27.566700".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#0.000000", otherSymbols);
        coord = decimalFormat.format(latitude) + "," + decimalFormat.format(longitude);
        // Below API 11 only the text ClipboardManager exists; newer devices receive a ClipData
        // labelled "coordinates".
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setText(coord);
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("coordinates", coord);
            clipboard.setPrimaryClip(clip);
        }
        // A long toast confirms the copy and repeats the copied text.
        Toast.makeText(context, context.getString(R.string.toast_coord_copy) + " " + coord,
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The view supplies the window token; the flags value 0 adds no extra conditions on hiding.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Logical density factor, for example 2.0 on a 320 dpi screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
