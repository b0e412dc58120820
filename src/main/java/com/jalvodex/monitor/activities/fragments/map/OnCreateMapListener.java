package com.jalvodex.monitor.activities.fragments.map;

import com.jalvodex.monitor.mapviewmanager.MapManager;

/**
 * Implemented by the fragment that hosts MapBoxFragment. It gets the MapManager once the map and
 * its style are loaded, and null when the map view is destroyed.
 */
public interface OnCreateMapListener {
    void onCreateMap(MapManager mapManager);
}
