/*
 * Closes one round of the four bubble views. When the fourth-view animator starts, this listener
 * prepares the next first-view animator in cycleAnimator with the index advanced by one, attaches
 * a CycleRestartListener, and posts a CycleStarter 700 ms later.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppExecutors;

final class Bubble3StartListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;
    final int index;

    Bubble3StartListener(BubbleAnimationController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // For cycle animation
        int newIndex = index + 1;
        // Indices wrap from 7 back to 0, so successive rounds use slots 0 through 7 in turn.
        if (newIndex >= 8) {
            newIndex = 0;
        }
        controller.cycleAnimator = controller.createBubbleAnimator(newIndex);
        controller.cycleAnimator.addListener(new CycleRestartListener(controller, newIndex));

        // Start next bubble
        AppExecutors.getMainHandler().postDelayed(new CycleStarter(controller), 700L);
    }
}
