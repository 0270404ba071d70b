/*
 * Starts the given translate animation on the shortcut boost layout, as a runnable so it can be
 * posted.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.TranslateAnimation;

final class TranslateStartRunnable implements Runnable {

    final TranslateAnimation animation;
    final ShortcutBoostActivity activity;

    TranslateStartRunnable(ShortcutBoostActivity activity, TranslateAnimation anim) {
        this.activity = activity;
        animation = anim;
    }

    @Override
    public final void run() {
        // startAnimation replaces any view animation already running on allLayout.
        activity.allLayout.startAnimation(animation);
    }
}
