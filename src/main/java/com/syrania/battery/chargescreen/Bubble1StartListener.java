/*
 * Carries the bubble chain one step on. When the second-view animator starts, this listener builds
 * the third bubble view's animator at the same index and stores it in the controller's
 * bubble2Animator. It then posts a Bubble2Starter to the main thread 700 ms later. The starter
 * reads that field, so the build and assignment must finish before the post, as they do here.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

final class Bubble1StartListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;
    /**
     * Selects the bubble slot on each view. The same index is passed along unchanged until
     * Bubble3StartListener advances it.
     */
    final int index;

    Bubble1StartListener(BubbleAnimationController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // These dp points become the start (4,46), the two control points (150,81) and (150,79),
        // and the end (185,48) of the cubic path built in buildAnimator.
        float coordinate1X = DensityUtils.dpToPx(controller.context, 4);
        float coordinate1Y = DensityUtils.dpToPx(controller.context, 46);
        float coordinate2X = DensityUtils.dpToPx(controller.context, 150);
        float coordinate2Y = DensityUtils.dpToPx(controller.context, 81);
        float coordinate3X = DensityUtils.dpToPx(controller.context, 150);
        float coordinate3Y = DensityUtils.dpToPx(controller.context, 79);
        float coordinate4X = DensityUtils.dpToPx(controller.context, 185);
        float coordinate4Y = DensityUtils.dpToPx(controller.context, 48);

        Method setDynamicCoordinate = controller.bubbleView3.getSetCoordinateMethod(index);
        Method setDynamicAlpha = controller.bubbleView3.getSetAlphaMethod(index);
        // The third view grows from scale 0 to 0.5 while travelling this path.
        controller.bubble2Animator = controller.buildAnimator(controller.bubbleView3, controller.bubbleView3
                .getScaleProperty(index), controller.bubbleView3.getAlphaProperty(index), setDynamicCoordinate,
                setDynamicAlpha, coordinate1X, coordinate1Y, coordinate2X, coordinate2Y, coordinate3X,
                coordinate3Y, coordinate4X, coordinate4Y, 0.0F, 0.5F);
        // Bubble2StartListener reacts when this animator starts, not when the chain prepares it.
        controller.bubble2Animator.addListener(new Bubble2StartListener(controller, index));

        // Start next bubble
        AppExecutors.getMainHandler().postDelayed(new Bubble2Starter(controller), 700L);
    }
}
