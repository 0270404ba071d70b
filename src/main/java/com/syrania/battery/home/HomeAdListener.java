/*
 * Receives native ad results for the home screen. A native ad item gets a new AdHolder and starts
 * loading its images, while a ready-made view goes to AdShowTask on the main thread. A click hides
 * the ad stub and logs an event.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.NativeAdCallback;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.sdk.Analytics;

final class HomeAdListener implements NativeAdCallback {
    final HomeTabActivity activity;

    HomeAdListener(HomeTabActivity homeTabActivity) {
        activity = homeTabActivity;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdItem nativeAdItem, View view) {
        // Failures, and successes with neither an item nor a view, are ignored; when both are
        // given, the item takes priority.
        if (success && (nativeAdItem != null || view != null)) {
            if (nativeAdItem != null) {
                HomeTabActivity.AdHolder adHolder = new HomeTabActivity.AdHolder();
                adHolder.ad = nativeAdItem;
                HomeTabActivity.loadAdImages(activity, adHolder);
            } else if (view != null) {
                AppExecutors.runOnMainThread(new AdShowTask(this, view));
            }
        }
    }

    @Override
    public final void onAdClicked() {
        if (activity.adStubView != null) {
            activity.adStubView.setVisibility(View.GONE);
        }
        Analytics.logEvent(BatteryApp.getContext(), "adclick", "homedia_cli");
    }
}
