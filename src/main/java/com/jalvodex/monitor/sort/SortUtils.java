/*
 * Saves and reads the list sort order and sort type in the app's default shared preferences. Each
 * value is stored as its enum constant name, under a key taken from string resources. Setters
 * write with apply, so the disk write is queued while later reads already see the new value.
 * Getters fall back to ASC and NAME when nothing is stored.
 */
package com.jalvodex.monitor.sort;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvodex.monitor.R;

public class SortUtils {
    public static void setSortOrder(Context context, SortOrder sortOrder) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getString(R.string.pr_sort_order), sortOrder.name()).apply();
    }

    public static SortOrder getSortOrder(Context context) {
        String sortOrder =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.pr_sort_order), SortOrder.ASC.name());
        // valueOf throws IllegalArgumentException if the stored text is not exactly a SortOrder
        // constant name, for example after a constant is renamed; getSortType behaves the same
        // way.
        return SortOrder.valueOf(sortOrder);
    }

    public static void setSortType(Context context, SortType sortType) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getString(R.string.pr_sort_type), sortType.name()).apply();
    }

    public static SortType getSortType(Context context) {
        String sortType =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.pr_sort_type), SortType.NAME.name());
        return SortType.valueOf(sortType);
    }
}
