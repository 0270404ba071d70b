/*
 * Starts the given animation set on the shortcut boost layout. Before that, if no ad was shown, it
 * disables the ad and centres the free-app layout in its parent.
 */
package com.syrania.battery.onekeyboost;

import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

final class ShortcutStartAnimRunnable implements Runnable {

    final AnimationSet animationSet;
    final ShortcutBoostActivity activity;
    ShortcutStartAnimRunnable(ShortcutBoostActivity activity, AnimationSet animSet) {
        this.activity = activity;
        animationSet = animSet;
    }

    @Override
    public final void run() {
        if (!activity.adShown) {
            ShortcutBoostActivity.disableAd(activity, true);
            // New params replace the old ones entirely, so earlier rules and margins on
            // freeAppLayout are dropped and it sits centred at wrap-content size.
            RelativeLayout.LayoutParams freeAppParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            freeAppParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            activity.freeAppLayout.setLayoutParams(freeAppParams);
        }
        activity.allLayout.startAnimation(animationSet);
    }
}
