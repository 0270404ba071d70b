/*
 * Fades scanCircleIv from alpha 1 to 0 over 200 ms with an ObjectAnimator on View.ALPHA. Unlike a
 * view Animation, this writes the view's real alpha, so the circle stays transparent after the
 * animator ends; fadeOutScanCircle posts this task.
 */
package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class ScanCircleFadeTask implements Runnable {

    final ShortcutBoostActivity activity;

    ScanCircleFadeTask(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator alphaToHide = ObjectAnimator.ofPropertyValuesHolder(activity.scanCircleIv,
                propertyValuesHolder);
        alphaToHide.setDuration(200L);
        alphaToHide.start();
    }
}
