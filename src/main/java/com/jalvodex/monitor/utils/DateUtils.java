/*
 * Turns epoch times in seconds or milliseconds, and Calendar values, into display strings through
 * shared SimpleDateFormat patterns. It also renders durations as short day, hour, minute or second
 * text and computes the start and end of the current or previous day and week. Methods named
 * secondsTo take epoch seconds and multiply them by 1000, while the millisecondsTo and calendarTo
 * methods take milliseconds directly. Boundary methods start from Calendar.getInstance(), so they
 * use the default time zone and the current moment. Each boundary method then adjusts that
 * Calendar through private helpers, every one of which mutates and returns the same instance.
 */
package com.jalvodex.monitor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalvodex.monitor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Duration units in seconds: SEC_HOUR is 3600 and SEC_DAY is 86400. The duration formatters
     * divide by these.
     */
    public final static long SEC_MIN = 60;
    public final static long SEC_HOUR = SEC_MIN * 60;
    public final static long SEC_DAY = SEC_HOUR * 24;

    /**
     * All formats are built once, with the default locale, when the class loads; month and weekday
     * names follow the language of that moment, and a later locale change does not reach them.
     */
    public final static SimpleDateFormat HMS_DMY_FORMAT =
            new SimpleDateFormat("HH:mm:ss  dd.MM.yyyy", Locale.getDefault());

    public final static SimpleDateFormat DMY_HM_FORMAT =
            new SimpleDateFormat("dd.MM.yy  HH:mm", Locale.getDefault());

    public final static SimpleDateFormat DMMYY_HM_FORMAT =
            new SimpleDateFormat("EEE, dd MMM yyyy  HH:mm", Locale.getDefault());

    public final static SimpleDateFormat EDMY_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());

    public final static SimpleDateFormat EDM_FORMAT = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());

    /**
     * Prints only the day of month and hours:minutes, for example "07 14:05".
     */
    public final static SimpleDateFormat HMS_D_FORMAT =
            new SimpleDateFormat("dd HH:mm", Locale.getDefault());

    public final static SimpleDateFormat DMY_FORMAT =
            new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public final static SimpleDateFormat DMY_FILE_FORMAT =
            new SimpleDateFormat("ddMMyyyy", Locale.getDefault());

    public final static SimpleDateFormat HM_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    public final static SimpleDateFormat DM_HM_FORMAT =
            new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());

    public final static SimpleDateFormat DM_FORMAT =
            new SimpleDateFormat("dd MMM", Locale.getDefault());

    /**
     * Seconds are scaled to milliseconds before formatting, so 86400 becomes a Date at 86400000
     * ms, one day after the epoch, shown in the default time zone.
     */
    public static String secondsToHMS_D(long timestamp) {
        return HMS_D_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String secondsToHMS_DMY(long timestamp) {
        return HMS_DMY_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String secondsToDMY(long timestamp) {
        return DMY_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String dateToDMY(Date date) {
        return DMY_FORMAT.format(date);
    }

    public static String dateToDMY_HM(Date date) {
        return DMY_HM_FORMAT.format(date);
    }

    /**
     * Takes milliseconds, unlike the secondsTo methods, so no scaling is applied.
     */
    public static String millisecondsToDMMYY_HM(long miliseconds) {
        return DMMYY_HM_FORMAT.format(new Date(miliseconds));
    }

    public static String secondsToDM_HM(long timestamp) {
        return DM_HM_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String millisecondsToDM_HM(long miliseconds) {
        return DM_HM_FORMAT.format(new Date(miliseconds));
    }

    public static String millisecondsToDMY_FILE_FORMAT(long miliseconds) {
        return DMY_FILE_FORMAT.format(new Date(miliseconds));
    }

    public static String secondsToDM(long timestamp) {
        return DM_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String secondsToHM(long timestamp) {
        return HM_FORMAT.format(new Date(timestamp * 1000));
    }

    public static String calendarToHM(Calendar date) {
        return HM_FORMAT.format(new Date(date.getTimeInMillis()));
    }

    public static String calendarToEDMY(Calendar date) {
        return EDMY_FORMAT.format(new Date(date.getTimeInMillis()));
    }

    public static String calendarToEDM(Calendar date) {
        return EDM_FORMAT.format(new Date(date.getTimeInMillis()));
    }

    /**
     * Splits a duration in seconds into days, hours, minutes and seconds, then picks output by the
     * largest nonzero unit: days with hours, hours with minutes, minutes alone, or seconds alone.
     * 90061 gives 1 day, 1 hour, 1 minute and 1 second, so only the days and hours strings are
     * shown. 3725 gives 1 hour and 2 minutes, and 45 gives the seconds string alone.
     */
    public static String secondsToShortString(Context context, long timestamp) {
        long day = timestamp / SEC_DAY;
        timestamp %= SEC_DAY;
        long hours = timestamp / SEC_HOUR;
        timestamp %= SEC_HOUR;
        long minutes = timestamp / SEC_MIN;
        timestamp %= SEC_MIN;
        long seconds = timestamp;
        String result;
        if (day != 0) {
            result = context.getString(R.string.string_days, day) +
                    context.getString(R.string.string_hours, hours);
        } else if (hours != 0) {
            result = context.getString(R.string.string_hours, hours) +
                    context.getString(R.string.string_min, minutes);
        } else if (minutes != 0) {
            result = context.getString(R.string.string_min, minutes);
        } else if (seconds != 0) {
            result = context.getString(R.string.string_sec, seconds);
        } else {
            // A zero duration lands here and prints the minutes string with 0 instead of a seconds
            // string.
            result = context.getString(R.string.string_min, minutes);
        }
        return result;
    }

    /**
     * Uses the same split and branch order as secondsToShortString. Each number and its unit is
     * built by StringUtils.getSpannableString and joined with TextUtils.concat, which keeps the
     * spans. Zero also yields "0" with the minutes unit.
     */
    public static CharSequence secondsToShortCharSequence(Context context, long timestamp) {
        long day = timestamp / SEC_DAY;
        timestamp %= SEC_DAY;
        long hours = timestamp / SEC_HOUR;
        timestamp %= SEC_HOUR;
        long minutes = timestamp / SEC_MIN;
        timestamp %= SEC_MIN;
        long seconds = timestamp;
        CharSequence result;
        if (day != 0) {
            result = TextUtils.concat(
                    StringUtils.getSpannableString(
                            String.valueOf(day), context.getString(R.string.str_days)),
                    StringUtils.getSpannableString(
                            String.valueOf(hours), context.getString(R.string.str_hours)));
        } else if (hours != 0) {
            result = TextUtils.concat(
                    StringUtils.getSpannableString(
                            String.valueOf(hours), context.getString(R.string.str_hours)),
                    StringUtils.getSpannableString(
                            String.valueOf(minutes), context.getString(R.string.str_min)));
        } else if (minutes != 0) {
            result = StringUtils
                    .getSpannableString(String.valueOf(minutes), context.getString(R.string.str_min));
        } else if (seconds != 0) {
            result = StringUtils
                    .getSpannableString(String.valueOf(seconds), context.getString(R.string.str_sec));
        } else {
            result = StringUtils
                    .getSpannableString(String.valueOf(minutes), context.getString(R.string.str_min));
        }
        return result;
    }

    /**
     * Subtracts timestamp from the current epoch second and formats that difference as an epoch
     * time. It shows day and month when timestamp itself is at least 86400, and hours and minutes
     * otherwise. For timestamp 3600 the result is the HH:mm of the moment one hour before now.
     */
    public static String getShortDateString(long timestamp) {
        long timeDiff = new Date().getTime() / 1000 - timestamp;
        return timestamp / SEC_DAY != 0 ? secondsToDM(timeDiff) : secondsToHM(timeDiff);
    }

    /**
     * Midnight at the start of the local day that contains the given epoch second.
     */
    public static Date getStartDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        calendar = setStartOfDay(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    public static Date getStartCurrDay() {
        Calendar calendar = Calendar.getInstance();
        calendar = setStartOfDay(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    public static Date getEndCurrDay() {
        Calendar calendar = Calendar.getInstance();
        calendar = setEndOfDay(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Midnight at the start of yesterday: today's midnight moved back by one day of the year.
     */
    public static Date getStartPrevDay() {
        Calendar calendar = Calendar.getInstance();
        calendar = setStartOfDay(calendar);
        calendar = setPrevDay(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 23:59:59.999 of yesterday, built by setting today's end of day and then stepping back one
     * day.
     */
    public static Date getEndPrevDay() {
        Calendar calendar = Calendar.getInstance();
        calendar = setEndOfDay(calendar);
        calendar = setPrevDay(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Monday 00:00 of the previous week: start of today, back to this week's Monday, then back one
     * week.
     */
    public static Date getStartPrevWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar = setFirstDayOfWeek(setStartOfDay(calendar));
        calendar = setPrevWeek(calendar);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Last millisecond of the previous week. Its Monday 00:00 plus seven days is this week's
     * Monday 00:00, and subtracting 1 ms gives Sunday 23:59:59.999.
     */
    public static Date getEndPrevWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar = setFirstDayOfWeek(setStartOfDay(calendar));
        calendar = setPrevWeek(calendar);
        calendar = addWeek(calendar);
        return new Date(calendar.getTimeInMillis() - 1);
    }

    /**
     * Monday 00:00 of the current week, with Monday as the first day whatever the locale.
     */
    public static Date getStartCurrWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar = setFirstDayOfWeek(setStartOfDay(calendar));
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Sets the time fields to local midnight of the same day and returns the Calendar it was
     * given.
     */
    private static Calendar setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Sets the last millisecond of the same local day.
     */
    private static Calendar setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /**
     * Setting DAY_OF_YEAR to the current value minus one relies on the default lenient Calendar:
     * on the first day of a year, the value 0 resolves to the last day of the previous year.
     */
    private static Calendar setPrevDay(Calendar calendar) {
        int prewDay = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        calendar.set(Calendar.DAY_OF_YEAR, prewDay);
        return calendar;
    }

    private static Calendar setPrevWeek(Calendar calendar) {
        // add, not set: the last week of December can be week 1 of the next year.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        return calendar;
    }

    /**
     * setFirstDayOfWeek must come before the DAY_OF_WEEK set so that the target Monday is resolved
     * inside a Monday-first week; on a Sunday the calendar therefore moves back six days rather
     * than forward one.
     */
    private static Calendar setFirstDayOfWeek(Calendar calendar) {
        // Weeks start on Monday whatever the locale, so a Sunday stays in the week it ends.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar;
    }

    /**
     * Adds seven to DAY_OF_YEAR and lets lenient resolution carry past the year's end, so day 362
     * plus 7 in a 365-day year becomes day 4 of the next year.
     */
    private static Calendar addWeek(Calendar calendar) {
        int addWeek = calendar.get(Calendar.DAY_OF_YEAR) + 7;
        calendar.set(Calendar.DAY_OF_YEAR, addWeek);
        return calendar;
    }
}
