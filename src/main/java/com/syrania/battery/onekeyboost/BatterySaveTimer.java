/*
 * Stores the time of the last boost in preferences and reports whether more than five minutes have
 * passed since then.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.PrefUtils;

public final class BatterySaveTimer {
    public static boolean isBoostCooldownOver() {
        long currentTime = System.currentTimeMillis();
        // With no stored time the default 0 makes the difference huge, so the cooldown counts as
        // over.
        long lastSaveTime = PrefUtils.getLong("key_save_battery_time", 0L);
        return (currentTime - lastSaveTime) > 300000L; // 5 mins
    }

    public static void recordBoostTime() {
        long current = System.currentTimeMillis();
        PrefUtils.putLong("key_save_battery_time", current);
    }
}
