package com.syrania.battery.onekeyboost;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class RotateAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final float fromDegrees;
    final float toDegrees;
    final int duration;
    final ImageView view;

    RotateAnimTask(ShortcutBoostActivity activity, float fromDegrees, float toDegrees, int duration, ImageView view) {
        this.activity = activity;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.duration = duration;
        this.view = view;
    }

    public final void run() {
        // Rotates about the view's own centre. With no fill-after, the view
        // returns to its unrotated look when the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        view.startAnimation(rotateAnimation);
    }
}
