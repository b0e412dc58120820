package com.jalvodex.monitor.ac.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The loading dots made in code: they grow once laid out, and stop for good when detached. */
@RunWith(RobolectricTestRunner.class)
public class ViewLoadingDotsGrowTest {

    @Test
    public void dotsMadeInCodeGrowOnceLaidOutAndStopWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // frames come only as the test moves the clock, as the dots never stop on their own
        ShadowChoreographer.setPaused(true);

        // attached and detached before any layout
        ViewLoadingDotsGrow early = new ViewLoadingDotsGrow(activity);
        root.addView(early);
        root.removeView(early);

        ViewLoadingDotsGrow dots = new ViewLoadingDotsGrow(activity);
        root.addView(dots);
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
        View first = ((ViewGroup) dots.getChildAt(0)).getChildAt(0);
        ShadowLooper.idleMainLooper(150, MILLISECONDS);
        assertTrue(first.getScaleX() > 1);

        // detached while the last dot still waits out its start delay: no new cycle begins
        root.removeView(dots);
        for (int step = 0; step < 40; step++) {
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
            assertEquals(1f, first.getScaleX(), 0);
        }
    }
}
