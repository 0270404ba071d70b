package com.syrania.battery.onekeyboost;

final class FinishAnimRunnable implements Runnable {

    final FinishAnimListener parent;
    FinishAnimRunnable(FinishAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The animation views are hidden and the result icon flies to its place before the result
        // and the ad card show.
        OneKeyBoostActivity.hideAnimViews(parent.activity);
        OneKeyBoostActivity.flyToAdPlaceholder(parent.activity, parent.view);
        OneKeyBoostActivity.showBoostResult(parent.activity);
    }
}
