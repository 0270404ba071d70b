package com.valvilio.adsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The packages whose ads have been shown, stored as one '#'-joined string.
 */
public final class ShownPackageStore {

    private static final String PREFS_NAME = "valvilio_adsdk_shown";
    private static final String KEY_PACKAGES = "shown_packages";
    private static final String SEPARATOR = "#";

    private ShownPackageStore() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null; "" when nothing has been shown.
     */
    public static String getShownPackages(Context context) {
        return getPrefs(context).getString(KEY_PACKAGES, "");
    }

    /**
     * Appends packageName unless it is already listed.
     */
    public static void addShownPackage(Context context, String packageName) {
        String shown = getShownPackages(context);
        if (Arrays.asList(shown.split(SEPARATOR)).contains(packageName)) {
            return;
        }
        String packages = shown.isEmpty() ? packageName : shown + SEPARATOR + packageName;
        getPrefs(context).edit().putString(KEY_PACKAGES, packages).apply();
    }

    public static void clearShownPackages(Context context) {
        getPrefs(context).edit().remove(KEY_PACKAGES).apply();
    }
}
