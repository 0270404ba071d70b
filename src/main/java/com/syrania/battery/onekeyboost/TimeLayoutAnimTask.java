/*
 * Starts the AnimationSet built by startTimeLayoutAnim on the activity's timeLayout, run through
 * AppExecutors.runOnMainThread.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.AnimationSet;

final class TimeLayoutAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final AnimationSet animationSet;

    TimeLayoutAnimTask(ShortcutBoostActivity activity, AnimationSet animationSet) {
        this.activity = activity;
        this.animationSet = animationSet;
    }

    public final void run() {
        activity.timeLayout.startAnimation(animationSet);
    }
}
