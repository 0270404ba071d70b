/*
 * Holds one process-wide snapshot of the sticky battery-changed broadcast and reads level, scale,
 * temperature, voltage, plug state and technology from its extras. The instance is built in a
 * static initializer, so the application context from BatteryApp has to be available the first
 * time this class is touched. Readers keep seeing that first snapshot until setBatteryIntent
 * replaces it with a newer intent. Battery capacity is read separately, through reflection on the
 * platform power profile.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.android.internal.os.PowerProfile;
import com.syrania.battery.BatteryApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class BatteryInfo {
    private static BatteryInfo instance;
    private Intent batteryIntent;
    private Context context;

    static {
        BatteryInfo.instance = new BatteryInfo();
    }

    private BatteryInfo() {
        this.batteryIntent = null;
        final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.context = BatteryApp.getContext();
        // Registering a null receiver for a sticky action only returns the last broadcast intent
        // and leaves nothing listening, so these values do not refresh on their own.
        this.batteryIntent = this.context.registerReceiver(null, ifilter);
    }

    public static BatteryInfo getInstance() {
        return BatteryInfo.instance;
    }

    public final int getPlugged() {
        // With no plug extra the default 1 is returned, which equals
        // BatteryManager.BATTERY_PLUGGED_AC.
        return this.batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
    }

    public final float getTemperature() {
        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
        return this.batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
    }

    public final float getVoltage() {
        // The extra is in millivolts, so 4150 becomes 4.15 volts.
        return this.batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0f;
    }

    public final int getLevel() {
        return this.batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * The level only has meaning relative to this maximum: a level of 50 with a scale of 100 is
     * half charge. A missing extra gives 0.
     */
    public final int getScale() {
        return this.batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    }

    public final String getTechnology() {
        return this.batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    public final void setBatteryIntent(Intent intent) {
        this.batteryIntent = intent;
    }

    /**
     * If any reflection step throws one of the caught exceptions, its stack trace is printed and 0
     * is returned.
     */
    public static double getBatteryCapacity() {
        double capacity = 0;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> constructor = powerProfileClass.getConstructor(Context.class);
            constructor.setAccessible(true);
            Object iPowerProfile = constructor.newInstance(BatteryApp.getContext());
            capacity = ((PowerProfile) iPowerProfile).getBatteryCapacity();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return capacity;
    }
}
