/*
 * Reads and writes typed values in the default SharedPreferences. The getter or putter is chosen
 * from the runtime type of the default or of the value. The overloads without a Context use the
 * application context from BatteryApp. Writes use apply, so later reads see the new value at once
 * while the disk write happens in the background.
 */
package com.syrania.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All values live in the default SharedPreferences, the file other code also reads directly.
 * The generic get returns the type of its default.
 */
public final class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences sp = prefs(context);
        Object value;
        // Only Boolean, Integer, Long and Float have their own getter. Any other default, and
        // null, reads a string, and a null default gives null when the key is absent.
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.getString(key, (String) def);
        }
        // SharedPreferences throws ClassCastException when the key holds a different type from
        // def, for example an int stored under a key read with a Boolean default.
        return (T) value;
    }

    public static <T> T get(String key, T def) {
        return get(BatteryApp.getContext(), key, def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, such as a Double, is stored as its String.valueOf text, so reading
            // it back needs a String default. A null value is passed to putString, which removes
            // the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs(BatteryApp.getContext()).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(BatteryApp.getContext(), key, value);
    }

    public static long getLong(String key, long def) {
        return prefs(BatteryApp.getContext()).getLong(key, def);
    }

    public static void putLong(String key, long value) {
        put(BatteryApp.getContext(), key, value);
    }
}
