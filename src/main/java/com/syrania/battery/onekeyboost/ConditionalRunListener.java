/*
 * Animator listener that runs a given action when the animation ends, but only if runOnEnd was set
 * at construction.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ConditionalRunListener extends AnimatorListenerAdapter {

    final boolean runOnEnd;
    final AppsLineView view;
    final Runnable runnable;
    ConditionalRunListener(AppsLineView view, boolean runOnEnd, Runnable runAction) {
        this.view = view;
        this.runOnEnd = runOnEnd;
        runnable = runAction;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // With runOnEnd false the action is never called at the end.
        if (runOnEnd) {
            runnable.run();
        }
    }
}
