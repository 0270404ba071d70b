package com.syrania.battery;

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
}
