/*
 * Listener for the final boost animation. It makes the given view visible as the animation starts.
 * When the animation ends it stops the fan and dots animators and, 500ms later on the shared
 * handler, runs FinishAnimRunnable to move on to the result screen.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.syrania.battery.AppExecutors;

final class FinishAnimListener extends AnimatorListenerAdapter {

    final OneKeyBoostActivity activity;
    final View view;

    FinishAnimListener(OneKeyBoostActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.fanAnimator.end();
        activity.dotsAnimator.end();
        // end() jumps both animators to their final values before the 500ms wait begins.
        AppExecutors.getHandler().postDelayed(new FinishAnimRunnable(this), 500);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);

    }
}
