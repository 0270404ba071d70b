/*
 * Decides what follows the scan animation. Once apps are loaded it shows the grid and the count
 * text, then does one of two things. When a boost is needed it fills the grid and goes on through
 * ResultFinishRunnable; otherwise it ends the animator and shows the result at once.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.view.View;

final class ResultReadyRunnable implements Runnable {
    final OneKeyBoostActivity activity;
    final Animator animator;

    ResultReadyRunnable(OneKeyBoostActivity activity, Animator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public final void run() {
        // Until the scanned app list has loaded, the animator goes to stopAnimatorLater with
        // 2000ms and the results stay hidden.
        if (activity.appsLoaded) {
            activity.appsGrid.setVisibility(View.VISIBLE);
            activity.appsText.setVisibility(View.VISIBLE);
            // Without a needed boost the grid is made visible but never filled, and the animator
            // ends here rather than in ResultFinishRunnable.
            if (activity.needBoost) {
                activity.appsGrid.setDataList(activity.appList, new ResultFinishRunnable(this));
            } else {
                animator.end();
                activity.showResultView();
            }

        } else {
            OneKeyBoostActivity.stopAnimatorLater(activity, animator, 2000);
        }
    }
}
