package com.syrania.battery.onekeyboost;

import android.view.animation.AnimationSet;

final class TimeLayoutAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final AnimationSet animationSet;

    TimeLayoutAnimTask(ShortcutBoostActivity activity, AnimationSet animationset) {
        this.activity = activity;
        animationSet = animationset;
    }

    /**
     * Starts the prepared slide-and-fade set on timeLayout on the main thread.
     */
    public final void run() {
        activity.timeLayout.startAnimation(animationSet);
    }
}
