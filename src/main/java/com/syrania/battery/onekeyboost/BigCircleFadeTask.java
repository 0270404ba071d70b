/*
 * Fades bigCircleIv from 0.8 to full alpha over 267 ms and attaches BigCircleFadeListener, which
 * sets the view's stored alpha to 1.0 when the fade ends. fadeInBigCircle posts this task.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.AlphaAnimation;

final class BigCircleFadeTask implements Runnable {

    final ShortcutBoostActivity activity;

    BigCircleFadeTask(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f);
        animation.setDuration(267L);
        animation.setAnimationListener(new BigCircleFadeListener(this));
        activity.bigCircleIv.startAnimation(animation);
    }
}
