package com.jalvodex.monitor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /** The route info window and the drive rows show durations through this rule. */
    @Test
    public void shortStringKeepsTheTwoLargestUnits() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1 d 2 h ", DateUtils.secondsToShortString(context, 86400 + 2 * 3600 + 59));
        assertEquals("2 h 5 min", DateUtils.secondsToShortString(context, 2 * 3600 + 5 * 60 + 7));
        assertEquals("7 s", DateUtils.secondsToShortString(context, 7));
        assertEquals("0 min", DateUtils.secondsToShortString(context, 0));
    }
}
