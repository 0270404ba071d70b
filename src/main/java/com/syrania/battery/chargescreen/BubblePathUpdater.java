/*
 * Moves one bubble along its cubic path on each frame of the path animator. It measures the path
 * and passes the point at the current fraction to a reflective per-index coordinate setter.
 */
package com.syrania.battery.chargescreen;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.syrania.battery.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class BubblePathUpdater implements ValueAnimator.AnimatorUpdateListener {

    final BubbleAnimationController controller;
    final Path path;
    final Method method;
    final ChargingBubbleView bubbleView;
    float[] point;

    BubblePathUpdater(BubbleAnimationController controller, Path path, Method method, ChargingBubbleView bubbleView) {
        this.controller = controller;
        this.path = path;
        this.method = method;
        this.bubbleView = bubbleView;

        point = new float[2];
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = animation.getAnimatedFraction();
        // Fractions above 0.5 are skipped. When BubbleEndListener ends this animator at 5300 ms,
        // the jump to the end value arrives with fraction 1 and is ignored here.
        if (val > 0.5) {
            AppLog.debug("ChargingBubbleController", "onAnimationUpdate val > 0.5");
            return;
        }

        // With forceClosed true, the measured length includes the segment closing the path back to
        // its start, and motion stops at half that length.
        PathMeasure pathMeasure = new PathMeasure(path, true);
        pathMeasure.getPosTan(pathMeasure.getLength() * val, point, null);
        AppLog.debug("ChargingBubbleController", "onAnimationUpdate, val: %s, point: %s, %s", val, point[0], point[1]);

        try {
            method.invoke(bubbleView, point[0], point[1]);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
