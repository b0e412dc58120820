/*
 * A lazily created singleton that forwards screen views, events and exceptions to a Google
 * Analytics Tracker once one has been set.
 */
package com.jalvodex.monitor.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * App-wide access to the analytics tracker that MyApp builds; every call does nothing until the tracker is set.
 */
public class AnalyticsWrapper {
    private static volatile AnalyticsWrapper instance;
    private volatile Tracker tracker;

    private AnalyticsWrapper() {
    }

    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock see a
     * fully built instance.
     */
    public static AnalyticsWrapper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsWrapper.class) {
                if (instance == null) {
                    instance = new AnalyticsWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * May be called again to replace the tracker; passing null turns every send back into a no-op.
     */
    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Each send copies the volatile tracker into a local first, so a concurrent setTracker(null)
     * between the check and the send cannot cause a null dereference.
     */
    public void sendView() {
        Tracker t = tracker;
        if (t != null) {
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendEvent(String category, String action, String label) {
        Tracker t = tracker;
        if (t != null) {
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public void sendException(String description, boolean fatal) {
        Tracker t = tracker;
        if (t != null) {
            t.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(fatal).build());
        }
    }
}
