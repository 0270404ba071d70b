package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.AppLog;

final class ShortcutBoostSequenceRunnable implements Runnable { // runs the whole shortcut boost animation sequence

    final ShortcutBoostActivity activity;
    ShortcutBoostSequenceRunnable(ShortcutBoostActivity waiter) {
        activity = waiter;
    }

    @Override
    public final void run() {
        // Steps are spaced by waitMillis. An interrupt logs and stops the sequence, leaving views
        // in their mid-sequence state.
        try {
            // boost start - scan and loading
            activity.animateRotation(activity.scanCircleIv, 0, 3600, 8000);
            // The scan circle turns 3600 degrees over 8000ms, ten turns, and keeps spinning
            // through the waits below. Circles then fade in 467ms apart, each over 767ms, so two
            // fade at once.
            activity.waitMillis(467);
            activity.animateAlpha(activity.circleIv1, 767, true);
            activity.waitMillis(467);
            activity.animateAlpha(activity.circleIv2, 767, true);
            activity.waitMillis(467);
            activity.animateAlpha(activity.circleIv3, 767, true);
            activity.waitMillis(467);
            activity.animateAlpha(activity.circleIv4, 767,  true);
            activity.waitMillis(467);
            activity.animateAlpha(activity.circleIv5, 767, true);
            activity.waitMillis(1200);
            // wait up to five more seconds for the package list
            for (int retry = 0; activity.packageList != null && activity.packageList.size() <= 0 && retry < 5; retry++) {
                activity.waitMillis(1000);
            }
            // A null list skips the wait loop. An empty one waits at most 5 x 1000ms, then the
            // result shows anyway.
            activity.showScanResult();
            activity.waitMillis(200);
            activity.setViewVisibility(activity.scanCircleIv, View.GONE);
            activity.animateScale(activity.lineIv,133, true);
            activity.waitMillis(133);
            activity.setViewVisibility(activity.lineIv, View.GONE);
            activity.animateAlpha(activity.midCircleIv,767, false);
            // 7200 degrees over 4680ms is twenty turns.
            activity.animateRotation(activity.freeUpIv, 0, 7200, 4680);
            activity.waitMillis(767);
            activity.animateAlpha(activity.midCircleIv,767, true);
            // loading complete
            activity.waitMillis(1067);

            // The free-app path needs showFreeApps and a non-empty list. A null or empty list goes
            // straight to the result.
            if (activity.showFreeApps && activity.packageList != null && activity.packageList.size() > 0) {
                activity.prepareResultViews();
                activity.showFreeAppViews();
                activity.setViewVisibility(activity.scanTextTv, View.GONE);
                activity.setViewVisibility(activity.resultLayout, View.VISIBLE);
                activity.animateAlpha(activity.resultLayout, 333, true);
                activity.setViewVisibility(activity.freeAppScrollView, View.VISIBLE);
                activity.startFreeAppSlide();
                activity.waitMillis(200);

                // Stage 1: show correct view
                activity.showCorrectView();
                activity.waitMillis(20);
                activity.startTempAnim();

                // Stage 2: scale down circles
                activity.waitMillis(233);
                // Circles shrink one after another. Each is hidden once its 200ms scale ends, so
                // the run takes 1000ms.
                activity.animateScale(activity.circleIv1, 200, true);
                activity.waitMillis(200);
                activity.setViewVisibility(activity.circleIv1, View.GONE);
                activity.animateScale(activity.circleIv2, 200, true);
                activity.waitMillis(200);
                activity.setViewVisibility(activity.circleIv2, View.GONE);
                activity.animateScale(activity.circleIv3, 200, true);
                activity.waitMillis(200);
                activity.setViewVisibility(activity.circleIv3, View.GONE);
                activity.animateScale(activity.circleIv4, 200, true);
                activity.waitMillis(200);
                activity.setViewVisibility(activity.circleIv4, View.GONE);
                activity.animateScale(activity.circleIv5, 200, true);
                activity.waitMillis(200);
                activity.setViewVisibility(activity.circleIv5, View.GONE);

                // Stage 3: show result
                activity.waitMillis(1400);
                activity.setViewVisibility(activity.correctViewLayout, View.VISIBLE);
                activity.animateScale(activity.correctViewIv,167, false);
                activity.startTimeAnim();
                activity.setViewVisibility(activity.closeImg, View.VISIBLE);
                activity.animateRotation(activity.closeImg,-90, 0, 433);
                activity.animateAlpha(activity.closeImg,433, true);
                activity.setViewVisibility(activity.timeLayout, View.VISIBLE);
                activity.showResultTitle();
                activity.waitMillis(200);
                // Here allLayout is hidden last, 200ms after the title. The other path hides it
                // first.
                activity.setViewVisibility(activity.allLayout, View.GONE);
            } else {
                // No free apps: the result shows at once, with no circle shrink and no time
                // animation.
                activity.setViewVisibility(activity.scanTextTv, View.GONE);
                activity.setViewVisibility(activity.allLayout, View.GONE);
                activity.setViewVisibility(activity.resultLayout, View.VISIBLE);
                activity.animateAlpha(activity.resultLayout,333, true);
                activity.setViewVisibility(activity.correctViewLayout, View.VISIBLE);
                activity.animateScale( activity.correctViewIv,167, false);
                activity.setViewVisibility(activity.closeImg, View.VISIBLE);
                activity.animateRotation(activity.closeImg,-90, 0, 433);
                activity.animateAlpha(activity.closeImg,433, true);
                activity.setViewVisibility(activity.timeLayout, View.VISIBLE);
                activity.showResultTitle();
            }
        } catch (InterruptedException ex) {
            AppLog.error("ShortcutBoostActivity", "InterruptedException occur.", ex);
        }
    }
}
