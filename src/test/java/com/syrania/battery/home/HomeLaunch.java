/*
 * Starts the app under Robolectric as a launcher would. The package's launch intent picks the
 * first activity, and the looper clock is moved past the splash delay. The intent the splash then
 * started is replayed into a set-up HomeTabActivity.
 */
package com.syrania.battery.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test support for the home screen: starting the app as its launcher does.
 */
final class HomeLaunch {

    /**
     * Moves the main looper's clock forward, running tasks posted with delays that fall due within
     * millis.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
        // Robolectric records started intents without launching them, so the home screen is built
        // from this one and keeps its extras.
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeTabActivity.class, home).setup();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
