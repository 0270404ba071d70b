/*
 * Starts an AnimationSet on the activity's allLayout; startCollapseAnim builds the set and hands
 * this task to AppExecutors.runOnMainThread.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.AnimationSet;

final class AllLayoutAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final AnimationSet animationSet;

    AllLayoutAnimTask(ShortcutBoostActivity activity, AnimationSet set) {
        this.activity = activity;
        animationSet = set;
    }

    public final void run() {
        activity.allLayout.startAnimation(animationSet);
    }
}
