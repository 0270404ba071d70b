package com.syrania.battery.util;

import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;

/**
 * First-launch set-up, run once by HomeTabActivity while pref is_new_come is true.
 */
public final class NewUserSetup {

    public static void run() {
        // Until a mode is chosen the current mode is the empty placeholder; start on the built-in
        // normal mode (id -2). Only the choice is stored, nothing is applied to the system.
        BatteryModeManager modeManager = (BatteryModeManager) ManagerFactory.getManager("battery_mode_mgr");
        if (modeManager.getBatteryModeId() == -1) {
            modeManager.setBatteryMode(BatteryModeTable.getDefaultModes().get(0));
        }
        ShortcutUtils.createShortcut();
    }
}
