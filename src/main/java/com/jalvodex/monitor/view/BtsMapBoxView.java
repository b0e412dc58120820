/*
 * Holds at most one touch listener, set or cleared through setOnMapTouchListener;
 * dispatchTouchEvent forwards each event to it and still returns MapView's own result, so map
 * gestures keep working.
 */
package com.jalvodex.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Map view that reports every touch to a listener before the map handles it.
 */
public class BtsMapBoxView extends MapView {

    private OnMapTouchListener onMapTouchListener;

    public BtsMapBoxView(Context context) {
        super(context);
    }

    public BtsMapBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Null until a listener is set, or after null is set; then events go only to the map.
        if (onMapTouchListener != null) {
            onMapTouchListener.onMapViewTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMapTouchListener {
        void onMapViewTouch(MotionEvent ev);
    }
}
