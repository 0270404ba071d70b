/*
 * Receives native ad results for the shortcut boost screen. A successful result with data is
 * stored and its images start loading; any other result calls clearAdShown with false. An ad click
 * logs an analytics event and then finishes the activity quietly.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.NativeAdCallback;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.sdk.Analytics;

final class ShortcutAdListener implements NativeAdCallback {

    final ShortcutBoostActivity activity;

    ShortcutAdListener(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdItem data, View adView) {
        // Success with null data takes the failure branch.
        if (success && data != null) {
            AppLog.info("ShortcutBoostActivity", "load ad success. data: %s", data);
            activity.adData = data;
            ShortcutBoostActivity.loadAdImages(activity, data);
        } else {
            ShortcutBoostActivity.clearAdShown(activity, false);
            AppLog.info("ShortcutBoostActivity", "ad laod fial");
        }
    }

    @Override
    public final void onAdClicked() {
        Analytics.logEvent(BatteryApp.getContext(), "adclick", "outboost_cli");
        ShortcutBoostActivity.finishQuietly(activity);
    }
}
