package com.syrania.battery.onekeyboost;

/**
 * Posted task that starts the fragment's light animation.
 */
final class BoostAdLightRunnable implements Runnable {

    final BoostAdFragment fragment;
    BoostAdLightRunnable(BoostAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BoostAdFragment.startLightAnimation(fragment);
    }
}
