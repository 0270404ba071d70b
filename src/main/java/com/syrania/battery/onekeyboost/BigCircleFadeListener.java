/*
 * Watches the big circle's fade and, when it ends, sets bigCircleIv's alpha to fully opaque; the
 * start and repeat callbacks do nothing.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.Animation;

final class BigCircleFadeListener implements Animation.AnimationListener {

    final BigCircleFadeTask parent;

    BigCircleFadeListener(BigCircleFadeTask task) {
        parent = task;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        parent.activity.bigCircleIv.setAlpha(1.0f);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
