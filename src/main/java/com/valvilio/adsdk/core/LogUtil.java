package com.valvilio.adsdk.core;

import android.util.Log;

import com.valvilio.adsdk.prefs.PrefsStore;

/**
 * SDK logging. Plain messages are logged only when the debug flag is on; exceptions always are,
 * as one line without the stack trace.
 */
public final class LogUtil {

    private static final String TAG_PREFIX = "AdSdk_";

    private LogUtil() {
    }

    public static String getTag(Class<?> clazz) {
        return TAG_PREFIX + clazz.getSimpleName();
    }

    public static void log(String tag, String msg) {
        if (PrefsStore.isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void logException(Exception exception, String tag) {
        Log.e(tag, String.valueOf(exception));
    }
}
