/*
 * Formats a message only when arguments are given, then writes it at the matching android.util.Log
 * level. error passes its message and throwable through without formatting.
 */
package com.syrania.battery;

import android.util.Log;

/**
 * Log wrapper. The message is a format string when args are given.
 */
public final class AppLog {

    private static String format(String fmt, Object... args) {
        // Without arguments the text is returned as it is, so a lone '%' in a plain message, as
        // sent by d, cannot make String.format throw.
        if (args == null || args.length == 0) {
            return fmt;
        }
        return String.format(fmt, args);
    }

    public static void log(String tag, String fmt, Object... args) {
        Log.v(tag, format(fmt, args));
    }

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
