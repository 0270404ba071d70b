package com.syrania.battery.onekeyboost;

final class FinishAnimRunnable implements Runnable {

    final FinishAnimListener parent;
    FinishAnimRunnable(FinishAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The view is hidden before the finish animation starts.
        parent.activity.hideView(parent.view);
        parent.activity.showFinishAnim();
    }
}
