/*
 * Makes the activity's blue background view visible when the attached animation starts; the end of
 * the animation changes nothing.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewAnimListener extends AnimatorListenerAdapter {

    final OneKeyBoostActivity activity;

    ShowViewAnimListener(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.blueBgView.setVisibility(View.VISIBLE);
    }
}
