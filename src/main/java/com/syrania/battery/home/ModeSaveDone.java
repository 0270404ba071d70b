/*
 * Main-thread completion step for ModeSaveTask: it finishes the custom mode fragment with a true
 * result.
 */
package com.syrania.battery.home;

final class ModeSaveDone implements Runnable {
    final ModeSaveTask task;
    ModeSaveDone(ModeSaveTask modeSaveTask) {
        task = modeSaveTask;
    }

    @Override
    public final void run() {
        task.fragment.finishWithResult(true);
    }
}
