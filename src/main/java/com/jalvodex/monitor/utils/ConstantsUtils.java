/*
 * Holds shared constants: a maximum zoom, a default refresh period and a number format.
 */
package com.jalvodex.monitor.utils;

import java.text.DecimalFormat;

public class ConstantsUtils {
    public static final int ZOOM_MAX = 20;
    public static final int DEFAULT_REFRESH_PERIOD = 30000;
    /**
     * Prints at most two decimals and drops trailing zeros, so 3.10 gives "3.1" and 2.0 gives "2";
     * the decimal separator follows the default locale.
     */
    public static final DecimalFormat FORMAT_2_DIGIT = new DecimalFormat("#.##");
}
