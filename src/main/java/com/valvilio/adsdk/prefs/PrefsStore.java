package com.valvilio.adsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings: the ad server URL and the debug flag. isDebugEnabled has no context, so it reads
 * the preferences of the last context passed to this class, and is false before any.
 */
public final class PrefsStore {

    private static final String PREFS_NAME = "valvilio_adsdk";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_SERVER_URL = "server_url";

    /** The ad server of this machine, used until the setting is changed. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    private static SharedPreferences sPrefs;

    private PrefsStore() {
    }

    private static SharedPreferences getPrefs(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sPrefs;
    }

    public static boolean isDebugEnabled() {
        SharedPreferences prefs = sPrefs;
        return prefs != null && prefs.getBoolean(KEY_DEBUG, false);
    }

    public static void setDebugEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_DEBUG, enabled).apply();
    }

    public static String getServerUrl(Context context) {
        return getPrefs(context).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public static void setServerUrl(Context context, String url) {
        getPrefs(context).edit().putString(KEY_SERVER_URL, url).apply();
    }
}
