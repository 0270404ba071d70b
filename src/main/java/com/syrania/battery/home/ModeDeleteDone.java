/*
 * Main-thread completion step for ModeDeleteTask that closes the custom mode fragment with a true
 * result.
 */
package com.syrania.battery.home;

final class ModeDeleteDone implements Runnable {
    final ModeDeleteTask task;
    ModeDeleteDone(ModeDeleteTask modeDeleteTask) {
        task = modeDeleteTask;
    }

    @Override
    public final void run() {
        task.fragment.finishWithResult(true);
    }
}
