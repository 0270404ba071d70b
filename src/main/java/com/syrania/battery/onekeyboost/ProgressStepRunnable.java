package com.syrania.battery.onekeyboost;

/**
 * Defers startRemainBoost with a fixed step, so it can be posted to a handler.
 */
final class ProgressStepRunnable implements Runnable {

    final int step;
    final OneKeyBoostActivity activity;

    ProgressStepRunnable(OneKeyBoostActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        OneKeyBoostActivity.startRemainBoost(activity, step);
    }
}
