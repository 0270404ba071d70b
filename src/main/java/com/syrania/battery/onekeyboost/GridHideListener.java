/*
 * When the grid's hide animation ends, removes the grid's first child, sets its vertical offset
 * back to zero and runs the end action 100ms later through DelayedRunRunnable.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class GridHideListener extends AnimatorListenerAdapter {

    final Runnable endAction;
    final AppsGridView gridView;

    GridHideListener(AppsGridView view, Runnable action) {
        gridView = view;
        endAction = action;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        gridView.removeViewAt(0);
        gridView.setTranslationY(0);
        // The end action runs only after the grid is back at offset zero.
        gridView.postDelayed(new DelayedRunRunnable(this), 100);
    }
}
