/*
 * Builds a value-plus-unit label with two text sizes and offers a null-safe emptiness check.
 */
package com.jalvodex.monitor.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

public class StringUtils {

    public static CharSequence getSpannableString(String value, String unit) {
        SpannableString valueSpannable = new SpannableString(value);
        // The value is 14 dp and the unit 8 dp, because the true flag makes the sizes
        // density-independent. concat keeps both spans, so "12" plus "km" renders with a smaller
        // km.
        valueSpannable.setSpan(new AbsoluteSizeSpan(14, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString unitSpannable = new SpannableString(unit);
        unitSpannable.setSpan(new AbsoluteSizeSpan(8, true), 0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return TextUtils.concat(valueSpannable, unitSpannable);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
