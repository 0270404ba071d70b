package com.syrania.battery.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test support for the home screen: battery broadcasts, and starting the app as its launcher does.
 */
final class HomeLaunch {

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void battery(Context app, int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle(0);
    }

    /**
     * Starts the MAIN/LAUNCHER activity of the manifest and waits out the splash.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> startSplash(Context app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(launcher, launch).setup();
    }

    static ActivityController<HomeTabActivity> launchHome(Context app) throws Exception {
        Activity splash = startSplash(app).get();
        idle(SplashActivity.SPLASH_DELAY);
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeTabActivity.class, home).setup();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
