/*
 * Drives bubbles that drift across four ChargingBubbleView instances in turn. Each animator's
 * start listener builds the next view's animator and posts its start 700 ms later, so views 1, 2,
 * 3 and 4 begin at 0, 700, 1400 and 2100 ms. The next round begins at 2800 ms with the index
 * raised by one. Each pending animator sits in a package field read by its delayed starter, and
 * the shared stopped flag keeps posted starters from firing after stopAnimations.
 */
package com.syrania.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

public final class BubbleAnimationController {

    // Bubbles
    private ChargingBubbleView bubbleView1;
    ChargingBubbleView bubbleView2;
    ChargingBubbleView bubbleView3;
    ChargingBubbleView bubbleView4;

    // Animations of bubbles
    Animator bubble1Animator;
    Animator bubble2Animator;
    Animator bubble3Animator;
    Animator cycleAnimator;

    /**
     * Set by stopAnimations and cleared by startAnimations. Every delayed starter checks it before
     * starting an animator.
     */
    boolean stopped;
    /**
     * Guards startAnimations, so repeated calls while a chain runs do not start a second chain.
     */
    private boolean animating;
    Context context;

    public BubbleAnimationController(View container) {
        bubbleView1 = container.findViewById(R.id.csp_bubble_view_1);
        bubbleView2 = container.findViewById(R.id.csp_bubble_view_2);
        bubbleView3 = container.findViewById(R.id.csp_bubble_view_3);
        bubbleView4 = container.findViewById(R.id.csp_bubble_view_4);

        context = BatteryApp.getInstance();
    }

    public final void updateBatteryLevel(int level) {
        bubbleView1.setBatteryLevel(level);
        bubbleView2.setBatteryLevel(level);
        bubbleView3.setBatteryLevel(level);
        bubbleView4.setBatteryLevel(level);
    }

    public final void startAnimations() {
        if (!animating) {
            // Create cycle animator
            cycleAnimator = createBubbleAnimator(0);
            cycleAnimator.addListener(new CycleStartListener(this));
            cycleAnimator.start();

            // The starters posted from the start listeners read stopped 700 ms later, by which
            // time it has been cleared here.
            stopped = false;
            animating = true;
        }
    }

    /**
     * @param startIndex index as a start
     * @return Animator
     */
    final Animator createBubbleAnimator(int startIndex) {
        // Builds the first-view animator for a round, growing from scale 0 to 1 along a path from
        // (3,50) dp to (185,48) dp.
        float coordinate1X = DensityUtils.dpToPx(context, 3);
        float coordinate1Y = DensityUtils.dpToPx(context, 50);
        float coordinate2X = DensityUtils.dpToPx(context, 22);
        float coordinate2Y = DensityUtils.dpToPx(context, 47);
        float coordinate3X = DensityUtils.dpToPx(context, 133);
        float coordinate3Y = DensityUtils.dpToPx(context, 2);
        float coordinate4X = DensityUtils.dpToPx(context, 185);
        float coordinate4Y = DensityUtils.dpToPx(context, 48);

        Method setDynamicCoordinate = bubbleView1.getSetCoordinateMethod(startIndex);
        Method setDynamicAlpha = bubbleView1.getSetAlphaMethod(startIndex);
        return buildAnimator(bubbleView1, bubbleView1.getScaleProperty(startIndex), bubbleView1.getAlphaProperty
                (startIndex), setDynamicCoordinate, setDynamicAlpha, coordinate1X, coordinate1Y,
                coordinate2X, coordinate2Y, coordinate3X, coordinate3Y, coordinate4X, coordinate4Y,
                0.0F, 1.0F);
    }

    /**
     * Build ani object
     */
    final Animator buildAnimator(ChargingBubbleView bubbleView, String scaleProperty, String alphaProperty,
                                 final Method setDynamicCoordinateMethod, final Method setDynamicAlphaMethod, float
                                         coordinate1X, float coordinate1Y, float coordinate2X, float coordinate2Y,
                                 float coordinate3X, float coordinate3Y, float coordinate4X, float coordinate4Y,
                                 float
                                         fromScale, float toScale) {
        // Create cubic path
        Path path = new Path();
        path.moveTo(coordinate1X, coordinate1Y);
        path.cubicTo(coordinate2X, coordinate2Y, coordinate3X, coordinate3Y, coordinate4X, coordinate4Y);

        // Move the bubble along the path
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, 0.1f);
        // The values 0 to 0.1 are never read. BubblePathUpdater uses the animated fraction and
        // ignores fractions above 0.5, so motion covers the first 5300 of the 10600 ms, matching
        // the size animator.
        pathAnimator.addUpdateListener(new BubblePathUpdater(this, path, setDynamicCoordinateMethod, bubbleView));
        pathAnimator.setDuration(10600);

        // Build alpha animator
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView, alphaProperty, 0.5F, 0.0F);
        alphaAnimator.setDuration(576);
        // The fade from 0.5 to 0 begins at 4733 ms and lasts 576 ms, ending at 5309 ms, just after
        // the 5300 ms growth.
        alphaAnimator.setStartDelay(4733);

        // Build size animator
        ObjectAnimator sizeAnimator = ObjectAnimator.ofFloat(bubbleView, scaleProperty, fromScale, toScale);
        sizeAnimator.setDuration(5300);
        // This listener sets the bubble's alpha to 0.5 when growth starts. When growth ends it
        // ends the path animator, cutting its 10600 ms run short.
        sizeAnimator.addListener(new BubbleEndListener(this, setDynamicAlphaMethod, bubbleView, pathAnimator));

        // Build set and return
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pathAnimator, sizeAnimator, alphaAnimator);
        return animatorSet;
    }

    public final void stopAnimations() {
        stopped = true;
        // Only the animators currently held in the four fields are ended and cancelled. Earlier
        // rounds' animators are no longer referenced here. stopped is set first, so any starter
        // already posted does nothing.
        if (animating) {
            animating = false;

            cancelAnimator(cycleAnimator);
            cancelAnimator(bubble1Animator);
            cancelAnimator(bubble2Animator);
            cancelAnimator(bubble3Animator);
        }
    }

    /**
     * end() and cancel() each run in their own catch. A failure in one still lets the other run
     * and never reaches the caller.
     */
    private static void cancelAnimator(Animator animator) {
        if (null != animator) {
            try {
                animator.end();
            } catch (Throwable ignored) {
            }
            try {
                animator.cancel();
            } catch (Throwable ignored) {
            }
        }
    }
}
