/*
 * Writes the edited mode to the mode table on the thread that runs this task, then posts
 * ModeSaveDone to the main thread to finish the fragment.
 */
package com.syrania.battery.home;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.db.BatteryModeTable;

final class ModeSaveTask implements Runnable {
    final CustomModeFragment fragment;
    ModeSaveTask(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void run() {
        // hasEntity selects an update of an existing row; otherwise the entity is inserted as a
        // new one.
        if (fragment.hasEntity) {
            BatteryModeTable.getInstance().update(fragment.modeEntity);
        } else {
            BatteryModeTable.getInstance().insert(fragment.modeEntity);
        }
        AppExecutors.runOnMainThread(new ModeSaveDone(this));
    }
}
