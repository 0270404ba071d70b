package com.syrania.battery.sdk;

import android.content.Context;

import com.syrania.battery.AppLog;

/**
 * Event reporting. No analytics service is wired into this build, so each event is logged.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String category, String action) {
        AppLog.info(TAG, "%s/%s", category, action);
    }
}
