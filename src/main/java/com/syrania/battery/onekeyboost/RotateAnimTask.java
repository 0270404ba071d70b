package com.syrania.battery.onekeyboost;

import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class RotateAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final float fromDegrees;
    final float toDegrees;
    final int duration;
    final ImageView view;

    RotateAnimTask(ShortcutBoostActivity activity, float f, float f1, int i, ImageView imageview) {
        this.activity = activity;
        fromDegrees = f;
        toDegrees = f1;
        duration = i;
        view = imageview;
    }

    public final void run() {
        // Rotates about the view's own centre (type 1, pivot 0.5). With no fill-after, the view
        // returns to its unrotated look when the animation ends.
        RotateAnimation rotatetanimation = new RotateAnimation(fromDegrees, toDegrees, 1, 0.5f, 1, 0.5f);
        rotatetanimation.setDuration(duration);
        view.startAnimation(rotatetanimation);
    }
}
