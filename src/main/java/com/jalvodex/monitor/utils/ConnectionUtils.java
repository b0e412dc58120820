/*
 * Reports whether the device currently has an active network that is connected, using
 * ConnectivityManager.
 */
package com.jalvodex.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isNetworkActive(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo()
                : null;
        // False when the service is missing, when no network is active, or when the active one is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
