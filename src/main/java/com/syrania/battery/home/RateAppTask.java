/*
 * Slide-menu action that logs a rating event and sends the user to this app's store page. If the
 * Play Store package is installed, it opens a market link limited to that package. If starting
 * that activity throws, or the store is not installed, it opens the web store page in a browser
 * instead.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BrowserUtils;
import com.syrania.battery.util.PackageUtils;

final class RateAppTask implements SlideMenuAction {
    final SlideMenuFragment fragment;
    RateAppTask(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void run() {
        Analytics.logEvent(fragment.getActivity(), "home", "5star");
        // The package name from the fragment's activity forms both the market link and the web
        // link.
        String packageName = fragment.getActivity().getPackageName();
        Context context = BatteryApp.getContext();
        if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Pinning the package stops other apps that handle market links from receiving the
            // intent.
            intent.setPackage("com.android.vending");
            // A new task is required because the activity is started from the application
            // context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                BrowserUtils.openUrl("http://play.google.com/store/apps/details?id=" + packageName, context);
            }
        } else {
            BrowserUtils.openUrl("http://play.google.com/store/apps/details?id=" + packageName, context);
        }
    }
}
