/*
 * When the free-app container's slide-out ends, removes the container's first child and sets its
 * horizontal offset back to zero, so the next item sits at the start with no shift.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShortcutSlideOutListener extends AnimatorListenerAdapter {

    final ShortcutSlideOutRunnable runner;
    ShortcutSlideOutListener(ShortcutSlideOutRunnable runner) {
        this.runner = runner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        runner.activity.freeAppContainer.removeViewAt(0);
        runner.activity.freeAppContainer.setTranslationX(0);
    }
}
