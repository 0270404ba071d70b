/*
 * Moves from the splash screen to the home tab screen and finishes the splash activity so that
 * back navigation does not return to it.
 */
package com.syrania.battery.home;

import android.content.Intent;

final class SplashLauncher implements Runnable {
    final SplashActivity activity;
    SplashLauncher(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, HomeTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
