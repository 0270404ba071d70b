/*
 * Animator listener that only writes a debug log line each time the scan animation repeats.
 */
package com.syrania.battery.onekeyboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.battery.AppLog;

final class ScanRepeatListener extends AnimatorListenerAdapter {

    final OneKeyBoostActivity activity;
    ScanRepeatListener(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Changes no state, so removing this listener only removes the log lines.
        super.onAnimationRepeat(animation);
        AppLog.debug("OneKeyBoostActivity", "scanning, repeat...");
    }
}
