package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ViewAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final boolean shrink;
    final int duration;
    final View view;

    ViewAnimTask(ShortcutBoostActivity activity, boolean shrink, int duration, View view) {
        this.activity = activity;
        this.shrink = shrink;
        this.duration = duration;
        this.view = view;
    }

    /**
     * Scales the view about its own centre: shrink true goes from full size to nothing, false grows
     * it from nothing. The end size is kept, so a shrunk view stays hidden until it is set GONE.
     */
    public final void run() {
        float from = shrink ? 1.0f : 0.0f;
        float to = shrink ? 0.0f : 1.0f;
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
