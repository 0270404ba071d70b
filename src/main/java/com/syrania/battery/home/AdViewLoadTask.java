/*
 * Runnable that, when run, starts loading the ad held by a HomeAdView.
 */
package com.syrania.battery.home;

final class AdViewLoadTask implements Runnable {
    final HomeAdView view;
    AdViewLoadTask(HomeAdView homeAdView) {
        view = homeAdView;
    }
    @Override
    public final void run() {
        view.mAd.loadAd();
    }
}
