/*
 * Application entry point. When the process starts, it initialises Mapbox with a token from string
 * resources, then builds a Google Analytics tracker from an XML configuration and hands it to the
 * shared analytics wrapper.
 */
package com.jalvodex.monitor;

import androidx.multidex.MultiDexApplication;

import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mapbox.mapboxsdk.Mapbox;

public class MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //MapBox Settings
        Mapbox.getInstance(this, getString(R.string.map_box_token));

        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(R.xml.global_tracker);
        AnalyticsWrapper.getInstance().setTracker(t);
    }
}
