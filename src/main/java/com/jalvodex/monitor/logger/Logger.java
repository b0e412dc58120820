/*
 * Static debug, error and info log methods with empty bodies, so each call discards its tag and
 * message.
 */
package com.jalvodex.monitor.logger;

public class Logger {
    private static boolean isEnabled = true;

    public static void d(String tag, String message) {}

    public static void e(String tag, String message) {}

    public static void i(String tag, String message) {}
}
