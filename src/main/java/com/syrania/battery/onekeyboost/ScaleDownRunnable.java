/*
 * Shrinks the shortcut boost layout to 32% of its size on both axes as one posted step.
 */
package com.syrania.battery.onekeyboost;

final class ScaleDownRunnable implements Runnable {

    final ShortcutBoostActivity activity;

    ScaleDownRunnable(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Scale is set directly with no animation, so the change shows on the next frame.
        activity.allLayout.setScaleX(0.32F);
        activity.allLayout.setScaleY(0.32F);
    }
}
