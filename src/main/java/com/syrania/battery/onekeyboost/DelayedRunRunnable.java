/*
 * Runs the end action held by a GridHideListener, so that action can be posted with a delay on the
 * grid view.
 */
package com.syrania.battery.onekeyboost;

final class DelayedRunRunnable implements Runnable {

    final GridHideListener listener;
    DelayedRunRunnable(GridHideListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.endAction.run();
    }
}
