/*
 * Starts the second-view step of every round after the first. When a cycleAnimator built by
 * Bubble3StartListener starts, it builds bubble1Animator on the second bubble view with the same
 * index, attaches Bubble1StartListener, and posts a Bubble1Starter 700 ms later.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

final class CycleRestartListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;
    /**
     * Round index from Bubble3StartListener, already wrapped into 0 to 7.
     */
    final int index;

    CycleRestartListener(BubbleAnimationController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // Same path as CycleStartListener: (5,52) dp to (185,48) dp, with control points (55,17)
        // and (152,91).
        float coordinate1X = DensityUtils.dpToPx(controller.context, 5);
        float coordinate1Y = DensityUtils.dpToPx(controller.context, 52);
        float coordinate2X = DensityUtils.dpToPx(controller.context, 55);
        float coordinate2Y = DensityUtils.dpToPx(controller.context, 17);
        float coordinate3X = DensityUtils.dpToPx(controller.context, 152);
        float coordinate3Y = DensityUtils.dpToPx(controller.context, 91);
        float coordinate4X = DensityUtils.dpToPx(controller.context, 185);
        float coordinate4Y = DensityUtils.dpToPx(controller.context, 48);

        Method setDynamicCoordinate = controller.bubbleView2.getSetCoordinateMethod(index);
        Method setDynamicAlpha = controller.bubbleView2.getSetAlphaMethod(index);
        // The second view grows from scale 0 to 0.3.
        controller.bubble1Animator = controller.buildAnimator(controller.bubbleView2, controller.bubbleView2
                .getScaleProperty(index), controller.bubbleView2.getAlphaProperty(index), setDynamicCoordinate,
                setDynamicAlpha, coordinate1X, coordinate1Y, coordinate2X, coordinate2Y, coordinate3X,
                coordinate3Y, coordinate4X, coordinate4Y, 0.0F, 0.3F);
        // Passing the index on keeps the whole round on one slot number.
        controller.bubble1Animator.addListener(new Bubble1StartListener(controller, index));

        // Start next bubble
        AppExecutors.getMainHandler().postDelayed(new Bubble1Starter(controller), 700L);
    }
}
