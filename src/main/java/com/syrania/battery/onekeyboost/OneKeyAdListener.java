/*
 * Receives native ad results for the one-key boost screen. On success with data, it stores the ad
 * on the activity and starts loading its icon; on any other result it only logs. Each ad click is
 * sent as an analytics event.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.NativeAdCallback;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.sdk.Analytics;

final class OneKeyAdListener implements NativeAdCallback {

    final OneKeyBoostActivity activity;

    OneKeyAdListener(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, NativeAdItem data, View adView) {
        // A success flag with null data counts as a failure, so adInfo keeps its previous value.
        if (success && data != null) {
            AppLog.info("OneKeyBoostActivity", "load ad success. data: %s", data);
            activity.adInfo = data;
            OneKeyBoostActivity.loadAdIcon(activity, data);
        } else {
            AppLog.info("OneKeyBoostActivity", "ad laod fial");
        }
    }

    @Override
    public final void onAdClicked() {
        Analytics.logEvent(BatteryApp.getContext(), "adclick", "homeboost_cli");
    }
}
