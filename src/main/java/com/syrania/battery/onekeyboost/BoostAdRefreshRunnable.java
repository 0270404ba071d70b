package com.syrania.battery.onekeyboost;

/**
 * Posted task that asks the fragment to refresh its ad.
 */
final class BoostAdRefreshRunnable implements Runnable {

    final BoostAdFragment fragment;
    BoostAdRefreshRunnable(BoostAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BoostAdFragment.startLightAnimation(fragment);
    }
}
