package com.jalvodex.monitor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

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

    /**
     * The week periods start on Monday, also where weeks start on Sunday and today is Sunday; the
     * week before the last one of December is in the same year.
     */
    @Test
    public void weekPeriodsStartOnTheMondayOfTheirWeek() throws Exception {
        Method weekStart = DateUtils.class.getDeclaredMethod("setFirstDayOfWeek", Calendar.class);
        Method prevWeek = DateUtils.class.getDeclaredMethod("setPrevWeek", Calendar.class);
        weekStart.setAccessible(true);
        prevWeek.setAccessible(true);
        Calendar sunday = Calendar.getInstance(Locale.US);
        sunday.setTime(new GregorianCalendar(2026, Calendar.DECEMBER, 20).getTime());
        assertEquals(14, ((Calendar) weekStart.invoke(null, sunday)).get(Calendar.DAY_OF_MONTH));
        Calendar monday = Calendar.getInstance(Locale.US);
        monday.setTime(new GregorianCalendar(2026, Calendar.DECEMBER, 28).getTime());
        Calendar before = (Calendar) prevWeek.invoke(null, weekStart.invoke(null, monday));
        assertEquals(2026, before.get(Calendar.YEAR));
        assertEquals(21, before.get(Calendar.DAY_OF_MONTH));
    }
}
