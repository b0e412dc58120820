package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the Google Analytics v4 tracker: it keeps the hits it is given and sends nothing.
 */
public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();

    public synchronized void send(Map<String, String> params) {
        hits.add(new HashMap<>(params));
    }
}
