package com.syrania.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.syrania.battery.db.DatabaseHelper;
import com.syrania.battery.manager.ManagerFactory;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test support. Robolectric makes a new BatteryApp for every test but keeps the classes, so the
 * app's process-wide singletons (the cached managers, the database helper) would still hold the
 * first test's Application. This drops them and runs BatteryApp.onCreate again, so the managers
 * are built and the battery receiver registered for the current test's app.
 */
public final class FreshApp {

    public static BatteryApp start() {
        try {
            Field managers = ManagerFactory.class.getDeclaredField("managers");
            managers.setAccessible(true);
            ((Map<?, ?>) managers.get(null)).clear();
            Field helper = DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BatteryApp app = (BatteryApp) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /**
     * Sends the sticky battery broadcast that a phone always has, and runs what it posts.
     */
    public static void battery(Context app, int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
