/*
 * Calls killBackgroundApps on the battery monitor manager; onCreate runs this task through
 * AppExecutors.execute.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.manager.ManagerFactory;

final class InitTask implements Runnable {

    final ShortcutBoostActivity activity;

    InitTask(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ManagerFactory.getBatteryMonitorManager().killBackgroundApps();
    }
}
