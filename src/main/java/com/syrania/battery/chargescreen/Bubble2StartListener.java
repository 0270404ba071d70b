/*
 * Carries the chain from the third bubble view to the fourth. When bubble2Animator starts, this
 * listener builds the fourth view's animator at the same index and stores it in bubble3Animator.
 * It then posts a Bubble3Starter 700 ms later. The assignment happens before the post, so the
 * starter always finds the field set.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

final class Bubble2StartListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;
    /**
     * Bubble slot shared by the whole round, received unchanged from Bubble1StartListener.
     */
    final int index;

    Bubble2StartListener(BubbleAnimationController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // Path for the fourth view: start (5,52) dp, control points (107,7) and (160,11), end
        // (185,68). The end point differs from the other views' (185,48).
        float coordinate1X = DensityUtils.dpToPx(controller.context, 5);
        float coordinate1Y = DensityUtils.dpToPx(controller.context, 52);
        float coordinate2X = DensityUtils.dpToPx(controller.context, 107);
        float coordinate2Y = DensityUtils.dpToPx(controller.context, 7);
        float coordinate3X = DensityUtils.dpToPx(controller.context, 160);
        float coordinate3Y = DensityUtils.dpToPx(controller.context, 11);
        float coordinate4X = DensityUtils.dpToPx(controller.context, 185);
        float coordinate4Y = DensityUtils.dpToPx(controller.context, 68);

        Method setDynamicCoordinate = controller.bubbleView4.getSetCoordinateMethod(index);
        Method setDynamicAlpha = controller.bubbleView4.getSetAlphaMethod(index);
        // The fourth view grows from scale 0 to 0.8, the largest of the three follow-on views.
        controller.bubble3Animator = controller.buildAnimator(controller.bubbleView4, controller.bubbleView4
                .getScaleProperty(index), controller.bubbleView4.getAlphaProperty(index), setDynamicCoordinate,
                setDynamicAlpha, coordinate1X, coordinate1Y, coordinate2X, coordinate2Y, coordinate3X,
                coordinate3Y, coordinate4X, coordinate4Y, 0.0F, 0.8F);
        // Bubble3StartListener closes the round once this animator starts.
        controller.bubble3Animator.addListener(new Bubble3StartListener(controller, index));

        // Start next bubble
        AppExecutors.getMainHandler().postDelayed(new Bubble3Starter(controller), 700L);
    }
}
