/*
 * Reads and toggles the device settings used by the battery estimate: location, rotation, screen
 * timeout, brightness, mobile data, Wi-Fi and ringer. When a setting cannot be read, the readers
 * return a default (false or 0, but true for mobile data), so a missing setting looks the same as
 * an off one. The mobile-data check reaches the connectivity service's getMobileDataEnabled
 * through reflection on the manager's private mService field.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SystemSettings {
    public static boolean isGpsEnabled(Context context) {
        boolean enabled = false;
        // Before API 19, GPS appears in the comma-separated list of allowed providers. From API 19
        // the location mode is read, and only the sensors-only and high-accuracy modes count as
        // GPS on, so battery-saving mode reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String allowed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            enabled = (allowed != null && allowed.contains(LocationManager.GPS_PROVIDER));
        } else {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                enabled = (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                        mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } catch (Settings.SettingNotFoundException e) {
            }
        }
        return enabled;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        boolean enabled = false;
        try {
            // A value of 1 means the accelerometer drives rotation; 0 or a missing setting gives
            // false.
            enabled = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }

    public static int getScreenTimeout(Context context) {
        // The result is in milliseconds, and 0 when unreadable, which calcEstimatedTime treats as
        // the shortest timeout bucket.
        int time = 0;
        try {
            time = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static boolean isAutoBrightnessEnabled(Context context) {
        boolean enabled = false;
        try {
            enabled = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public static int getBrightnessPercent(Context context) {
        int pct = 0;
        try {
            // System brightness runs from 0 to 255 and integer math truncates, so 128 gives 12800
            // / 255 = 50.
            pct = 100 * Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) / 255;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pct;
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Defaults to true, so a failed reflection counts as data on and adds no minutes in
        // calcEstimatedTime.
        boolean enabled = true;
        try {
            Class connMgrClass = Class.forName(conMgr.getClass().getName());
            Field iConnMgrField = connMgrClass.getDeclaredField("mService");
            iConnMgrField.setAccessible(true);
            Object iConnMgr = iConnMgrField.get(conMgr);
            Class iConnMgrClass = Class.forName(iConnMgr.getClass().getName());
            Method getMobileDataEnabledMethod = iConnMgrClass.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke(iConnMgr);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static void setRingerMode(Context context, boolean enabled) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // true selects vibrate and false selects silent; neither path restores normal ringing.
        if (enabled) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }
}
