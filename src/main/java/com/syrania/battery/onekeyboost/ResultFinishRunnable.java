/*
 * Runs after the grid has filled with items: it ends the scan animator, then starts the clearing
 * stage.
 */
package com.syrania.battery.onekeyboost;

final class ResultFinishRunnable implements Runnable {
    final ResultReadyRunnable parent;

    ResultFinishRunnable(ResultReadyRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() { // grid finished populating items
        // The scan animator is ended before clearing starts, so the two don't run at once.
        parent.animator.end();
        OneKeyBoostActivity.startClearing(parent.activity);
    }
}
