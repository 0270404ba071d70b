/*
 * Listener on a bubble's size animator that ties the bubble's other motion to it. On start it sets
 * the bubble's alpha to 0.5 through a per-index reflective setter. On end it ends the path
 * animator.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class BubbleEndListener extends AnimatorListenerAdapter {

    final BubbleAnimationController controller;
    final Method method;
    final ChargingBubbleView bubbleView;
    final ValueAnimator animator;

    BubbleEndListener(BubbleAnimationController controller, Method method, ChargingBubbleView bubbleView,
                      ValueAnimator animator) {
        this.controller = controller;
        this.method = method;
        this.bubbleView = bubbleView;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        try {
            // Reflection failures are printed and otherwise ignored, so the animation goes on
            // without the alpha reset.
            method.invoke(bubbleView, 0.5F);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Stops the path animator at the moment growth ends.
        animator.end();
    }
}
