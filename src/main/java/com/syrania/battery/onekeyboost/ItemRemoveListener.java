/*
 * Listener for the removal animation of app items. When animateRemove is set, the start of the
 * animation asks the apps grid to translate away, which later runs ItemRemoveFollowupRunnable. The
 * end of the animation always makes the view transparent and, with animateRemove again, drops
 * count entries from the front of the activity's app list.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ItemRemoveListener extends AnimatorListenerAdapter {

    final boolean animateRemove;
    final int count;
    final View view;
    final int target;
    final OneKeyBoostActivity activity;

    ItemRemoveListener(OneKeyBoostActivity activity, View view, boolean animateRemove, int count, int target) {
        this.activity = activity;
        this.view = view;
        this.animateRemove = animateRemove;
        this.count = count;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setAlpha(0);
        if (animateRemove) {
            for (int i = 0; i < count; i++) {
                // Removes at index 0 count times, so the first count apps go; the list must hold
                // at least count entries or remove throws.
                activity.appList.remove(0);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (animateRemove) {
            activity.appsGrid.translateAndDisappear(new ItemRemoveFollowupRunnable(this));
        }
    }
}
