/*
 * Does for the first round what CycleRestartListener does for later ones, with the index fixed at
 * 0. Once the controller's initial cycleAnimator starts, it builds bubble1Animator on the second
 * bubble view, attaches Bubble1StartListener with index 0, and posts a Bubble1Starter 700 ms
 * later.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

final class CycleStartListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;

    CycleStartListener(BubbleAnimationController controller) {
        this.controller = controller;
    }

    /**
     * Notifies the start of the animation.
     *
     * @param animation The started animation.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);


        // Same points and scale range as CycleRestartListener, so a path change must be made in
        // both.
        float coordinate1X = DensityUtils.dpToPx(controller.context, 5);
        float coordinate1Y = DensityUtils.dpToPx(controller.context, 52);
        float coordinate2X = DensityUtils.dpToPx(controller.context, 55);
        float coordinate2Y = DensityUtils.dpToPx(controller.context, 17);
        float coordinate3X = DensityUtils.dpToPx(controller.context, 152);
        float coordinate3Y = DensityUtils.dpToPx(controller.context, 91);
        float coordinate4X = DensityUtils.dpToPx(controller.context, 185);
        float coordinate4Y = DensityUtils.dpToPx(controller.context, 48);

        // Index 0 matches createBubbleAnimator(0) in startAnimations, so the first round uses one
        // slot across all four views.
        Method setDynamicCoordinate = controller.bubbleView2.getSetCoordinateMethod(0);
        Method setDynamicAlpha = controller.bubbleView2.getSetAlphaMethod(0);
        controller.bubble1Animator = controller.buildAnimator(controller.bubbleView2, controller.bubbleView2
                .getScaleProperty(0), controller.bubbleView2.getAlphaProperty(0), setDynamicCoordinate,
                setDynamicAlpha, coordinate1X, coordinate1Y, coordinate2X, coordinate2Y, coordinate3X,
                coordinate3Y, coordinate4X, coordinate4Y, 0.0F, 0.3F);
        // From here the chain passes index 0 forward until Bubble3StartListener raises it to 1.
        controller.bubble1Animator.addListener(new Bubble1StartListener(controller, 0));

        // Start next bubble
        AppExecutors.getMainHandler().postDelayed(new Bubble1Starter(controller), 700L);
    }
}
