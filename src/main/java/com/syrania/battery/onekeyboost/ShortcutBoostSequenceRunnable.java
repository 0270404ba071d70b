/*
 * Runs the whole shortcut boost screen as one timed script: each step posts a view change or an
 * animation to the activity, and the sleeps between steps set the timing. It starts the scan
 * rotation and five circle pulses, waits for the package list, then swaps the scan circle for the
 * freeing animation. With tips enabled and apps found it shows the free-app list and the result,
 * shrinks the circles and collapses the layout; otherwise it shows the result views at once. It
 * blocks whatever thread runs it for the whole sequence.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.AppLog;

final class ShortcutBoostSequenceRunnable implements Runnable { // runs the whole shortcut boost animation sequence

    final ShortcutBoostActivity activity;
    ShortcutBoostSequenceRunnable(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Steps are spaced by sleepUnlessInterrupted. An interrupt logs and stops the sequence,
        // leaving views in their mid-sequence state.
        try {
            // boost start - scan and loading
            ShortcutBoostActivity.postRotateAnim(activity, activity.scanCircleIv, 0, 3600, 8000);
            // Each 467ms sleep staggers the next pulse, so the five circles start about 467ms
            // apart and each pulse lasts 767ms.
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 467);
            ShortcutBoostActivity.postCircleAnim(activity, activity.circleIv1, 767, true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 467);
            ShortcutBoostActivity.postCircleAnim(activity, activity.circleIv2, 767, true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 467);
            ShortcutBoostActivity.postCircleAnim(activity, activity.circleIv3, 767, true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 467);
            ShortcutBoostActivity.postCircleAnim(activity, activity.circleIv4, 767,  true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 467);
            ShortcutBoostActivity.postCircleAnim(activity, activity.circleIv5, 767, true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 1200);
            // wait up to five more seconds for the package list
            for (int retry = 0; (activity.packageList == null || activity.packageList.isEmpty()) && retry < 5; retry++) {
                // The condition is checked again before each sleep, so a list that fills during
                // the second sleep ends the wait after 2000ms. The fixed sleeps before the branch
                // add up to 5702ms, plus up to 5000ms here.
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 1000);
            }
            // A list still loading (null) or empty waits at most 5 x 1000ms, then the result shows
            // anyway.
            ShortcutBoostActivity.fadeOutScanCircle(activity);
            // The scan fade gets 200ms before the circle is taken out of layout.
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
            ShortcutBoostActivity.postSetVisibility(activity, activity.scanCircleIv, View.GONE);
            // The line view animates for 133ms, and the sleep after it matches that before the
            // view is hidden.
            ShortcutBoostActivity.postViewAnim(activity, activity.lineIv,133, true);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 133);
            ShortcutBoostActivity.postSetVisibility(activity, activity.lineIv, View.GONE);
            ShortcutBoostActivity.postCircleAnim(activity, activity.midCircleIv,767, false);
            // The free-up icon turns from 0 to 7200 degrees, 20 full turns, over 4680ms.
            ShortcutBoostActivity.postRotateAnim(activity, activity.freeUpIv, 0, 7200, 4680);
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 767);
            ShortcutBoostActivity.postCircleAnim(activity, activity.midCircleIv,767, true);
            // loading complete
            ShortcutBoostActivity.sleepUnlessInterrupted(activity, 1067);

            // The free-app path needs tipEnabled and a non-empty list. A null or empty list goes
            // straight to the result.
            if (activity.tipEnabled && activity.packageList != null && activity.packageList.size() > 0) {
                // The shrink and the big-circle fade start together; the sleeps below, not these
                // calls, decide when each next stage begins.
                ShortcutBoostActivity.startShrinkAnim(activity);
                ShortcutBoostActivity.fadeInBigCircle(activity);
                ShortcutBoostActivity.postSetVisibility(activity, activity.scanTextTv, View.GONE);
                ShortcutBoostActivity.postSetVisibility(activity, activity.resultLayout, View.VISIBLE);
                ShortcutBoostActivity.postCircleAnim(activity, activity.resultLayout, 333, true);
                ShortcutBoostActivity.postSetVisibility(activity, activity.freeAppScrollView, View.VISIBLE);
                ShortcutBoostActivity.scheduleAppIconSteps(activity);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);

                // Stage 1: show correct view
                ShortcutBoostActivity.postShowResult(activity);
                // The 20ms gap posts the result ahead of the hold animation.
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 20);
                ShortcutBoostActivity.startHoldAnim(activity);

                // Stage 2: scale down circles
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 233);
                // Each circle animates for 200ms and is hidden after its matching 200ms sleep,
                // from circleIv1 through circleIv5, so the scale-down takes 1000ms in all.
                ShortcutBoostActivity.postViewAnim(activity, activity.circleIv1, 200, true);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                ShortcutBoostActivity.postSetVisibility(activity, activity.circleIv1, View.GONE);
                ShortcutBoostActivity.postViewAnim(activity, activity.circleIv2, 200, true);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                ShortcutBoostActivity.postSetVisibility(activity, activity.circleIv2, View.GONE);
                ShortcutBoostActivity.postViewAnim(activity, activity.circleIv3, 200, true);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                ShortcutBoostActivity.postSetVisibility(activity, activity.circleIv3, View.GONE);
                ShortcutBoostActivity.postViewAnim(activity, activity.circleIv4, 200, true);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                ShortcutBoostActivity.postSetVisibility(activity, activity.circleIv4, View.GONE);
                ShortcutBoostActivity.postViewAnim(activity, activity.circleIv5, 200, true);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                ShortcutBoostActivity.postSetVisibility(activity, activity.circleIv5, View.GONE);

                // Stage 3: show result
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 1400);
                // Comes after a 1400ms pause following the last circle; the sleeps in this branch
                // add up to 3053ms.
                ShortcutBoostActivity.postSetVisibility(activity, activity.correctViewLayout, View.VISIBLE);
                ShortcutBoostActivity.postViewAnim(activity, activity.correctViewIv,167, false);
                ShortcutBoostActivity.startTimeLayoutAnim(activity);
                ShortcutBoostActivity.postSetVisibility(activity, activity.closeImg, View.VISIBLE);
                // The close button rotates from -90 to 0 while its circle animation runs for the
                // same 433ms.
                ShortcutBoostActivity.postRotateAnim(activity, activity.closeImg,-90, 0, 433);
                ShortcutBoostActivity.postCircleAnim(activity, activity.closeImg,433, true);
                ShortcutBoostActivity.postSetVisibility(activity, activity.timeLayout, View.VISIBLE);
                ShortcutBoostActivity.startCollapseAnim(activity);
                ShortcutBoostActivity.sleepUnlessInterrupted(activity, 200);
                // allLayout is hidden 200ms after the collapse animation starts.
                ShortcutBoostActivity.postSetVisibility(activity, activity.allLayout, View.GONE);
            } else {
                // This path shows the same result and close views with no sleeps, no free-app list
                // and no circle scale-down, and hides allLayout at once.
                ShortcutBoostActivity.postSetVisibility(activity, activity.scanTextTv, View.GONE);
                ShortcutBoostActivity.postSetVisibility(activity, activity.allLayout, View.GONE);
                ShortcutBoostActivity.postSetVisibility(activity, activity.resultLayout, View.VISIBLE);
                ShortcutBoostActivity.postCircleAnim(activity, activity.resultLayout,333, true);
                ShortcutBoostActivity.postSetVisibility(activity, activity.correctViewLayout, View.VISIBLE);
                ShortcutBoostActivity.postViewAnim(activity, activity.correctViewIv,167, false);
                ShortcutBoostActivity.postSetVisibility(activity, activity.closeImg, View.VISIBLE);
                ShortcutBoostActivity.postRotateAnim(activity, activity.closeImg,-90, 0, 433);
                ShortcutBoostActivity.postCircleAnim(activity, activity.closeImg,433, true);
                ShortcutBoostActivity.postSetVisibility(activity, activity.timeLayout, View.VISIBLE);
                ShortcutBoostActivity.startCollapseAnim(activity);
            }
        } catch (InterruptedException ex) {
            AppLog.error("ShortcutBoostActivity", "InterruptedException occur.", ex);
        }
    }
}
