package com.jalvodex.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * Bottom sheet with an anchor state between collapsed and expanded. The anchor is the half
 * expanded state (6) of BottomSheetBehavior, at getHalfExpandedRatio() of the parent's height.
 * It is always hideable, because the host hides it while no device is selected.
 */
public class AnchorSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private WeakReference<V> sheetRef;
    private AnchorSheetCallback anchorSheetCallback;

    public AnchorSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not fitted to the contents, so the sheet also stops at the anchor when dragged and the
        // anchor is never skipped for a short sheet.
        setFitToContents(false);
        setHideable(true);
    }

    /**
     * The view must be a child of a CoordinatorLayout whose layout_behavior is this class.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> AnchorSheetBehavior<V> from(@NonNull V view) {
        AnchorSheetBehavior<V> behavior = (AnchorSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
        behavior.sheetRef = new WeakReference<>(view);
        return behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Replaces the callback set before.
     */
    public void setAnchorSheetCallback(AnchorSheetCallback callback) {
        if (anchorSheetCallback != null) removeBottomSheetCallback(anchorSheetCallback);
        anchorSheetCallback = callback;
        if (callback != null) addBottomSheetCallback(callback);
    }

    /**
     * Distance in px from the parent's bottom to the sheet's top where the sheet is now; 0 before
     * the first layout.
     */
    public int getOffsetFromBottom() {
        V sheet = sheetRef != null ? sheetRef.get() : null;
        if (sheet == null || sheet.getParent() == null) return 0;
        return ((View) sheet.getParent()).getHeight() - sheet.getTop();
    }

    /**
     * Distance in px from the parent's bottom to the sheet's top when the sheet rests at the
     * anchor.
     */
    public int getAnchorOffset() {
        V sheet = sheetRef != null ? sheetRef.get() : null;
        if (sheet == null || sheet.getParent() == null) return 0;
        int parentHeight = ((View) sheet.getParent()).getHeight();
        return parentHeight - (int) (parentHeight * (1 - getHalfExpandedRatio()));
    }

    /**
     * Height in px of the part of the sheet that covers the parent now.
     */
    public int getPanelOffset() {
        V sheet = sheetRef != null ? sheetRef.get() : null;
        if (sheet == null) return 0;
        return Math.max(0, Math.min(getOffsetFromBottom(), sheet.getHeight()));
    }

    /**
     * Gets the sheet's state changes, the anchor state included, and its slides.
     */
    public abstract static class AnchorSheetCallback extends BottomSheetCallback {
    }
}
