package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Plain stand-in for the Mapbox Maps SDK for Android, whose native renderer cannot run on this JVM
 * (see README): it keeps the application context and the access token. It draws nothing.
 */
public final class Mapbox {
    private static Mapbox instance;
    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        }
        return instance;
    }

    public static synchronized Context getApplicationContext() {
        return instance == null ? null : instance.context;
    }
}
