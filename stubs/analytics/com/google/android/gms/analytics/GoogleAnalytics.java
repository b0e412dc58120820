package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics v4 (play-services-analytics), which cannot run beside the
 * Play-services parts this app uses on this JVM. It hands out trackers that keep their hits and send nothing.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
