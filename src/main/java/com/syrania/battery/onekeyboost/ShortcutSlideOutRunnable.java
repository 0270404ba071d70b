package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class ShortcutSlideOutRunnable implements Runnable {

    final ShortcutBoostActivity activity;
    ShortcutSlideOutRunnable(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View firstItem = activity.freeAppContainer.getChildAt(0);
        // With no child in the container the step does nothing.
        if (firstItem != null) {
            // Example: an item 200px wide with dpToPx returning 42 for 14f moves the container by
            // -242px.
            int slideOutWidth = firstItem.getWidth() + ShortcutBoostActivity.dpToPx(activity.context, 14f);
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -slideOutWidth);
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0);
            PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0);
            ObjectAnimator moveAnim = ObjectAnimator.ofPropertyValuesHolder(activity.freeAppContainer, holder1);
            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(firstItem, holder2, holder3);
            scaleAnim.setDuration(300);
            // The move starts at 50ms and the shrink at 100ms, both lasting 300ms, so the move
            // ends at 350ms and the shrink at 400ms.
            scaleAnim.setStartDelay(100);
            moveAnim.setDuration(300);
            moveAnim.setStartDelay(50);
            // Only the move carries the cleanup listener, so the item is removed when the shift
            // ends, which can be before its shrink has finished.
            moveAnim.addListener(new ShortcutSlideOutListener(this));
            moveAnim.start();
            scaleAnim.start();
        }
    }
}
