/*
 * Chooses an animation by the target view's id; postCircleAnim creates the task with a view, a
 * duration and a fade direction. The five small circles are made VISIBLE and then fade in or out
 * as asked. The mid circle does not use fadeIn and follows the activity's scanning flag instead:
 * while the flag is true the circle fades out and stopScanning clears it, so the next mid-circle
 * call swaps in the blue shade image and fades in. Unlisted ids do nothing.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.syrania.battery.R;

final class CircleAnimTask implements Runnable {

    final ShortcutBoostActivity activity;
    final View view;
    final int duration;
    final boolean fadeIn;

    CircleAnimTask(ShortcutBoostActivity activity, View view, int duration, boolean fadeIn) {
        this.activity = activity;
        this.view = view;
        this.duration = duration;
        this.fadeIn = fadeIn;
    }

    public final void run() {
        switch (view.getId()) {

        case R.id.result_ll: {
            // fadeIn picks fade-in or fade-out. Visibility is left as it is.
            ShortcutBoostActivity.startFadeAnim(activity, view, duration, false, fadeIn);
            break;
        }

        case R.id.midcircle_iv: {

            // Neither branch changes visibility, so after the 1 to 0 fade the circle is drawn
            // again at its stored alpha.
            if (activity.scanning) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(duration);
                activity.midCircleIv.startAnimation(animation);
                ShortcutBoostActivity.stopScanning(activity, false);
            } else {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(duration);
                activity.midCircleIv.setImageResource(R.mipmap.ic_blueshade_iv);
                activity.midCircleIv.startAnimation(animation);
            }
            break;
        }

        case R.id.scancircle_iv: {
            // Always a fade-out, whatever fadeIn is.
            ShortcutBoostActivity.startFadeAnim(activity, view, duration, false, false);
            break;
        }

        case R.id.circle_iv4:
        case R.id.circle_iv1:
        case R.id.circle_iv3:
        case R.id.circle_iv2:
        case R.id.circle_iv5: {
            ShortcutBoostActivity.startFadeAnim(activity, view, duration, true, fadeIn);
            break;
        }

        default:
            break;
        }

    }
}
