/*
 * Deletes the edited mode from the mode table and calls CustomModeFragment.clearExtraChecked with
 * false. Only after both steps does it post ModeDeleteDone to the main thread to finish the
 * fragment.
 */
package com.syrania.battery.home;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.db.BatteryModeTable;

final class ModeDeleteTask implements Runnable {
    final CustomModeFragment fragment;
    ModeDeleteTask(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void run() {
        BatteryModeTable.getInstance().delete(fragment.modeEntity);
        CustomModeFragment.clearExtraChecked(fragment, false);
        AppExecutors.runOnMainThread(new ModeDeleteDone(this));
    }
}
