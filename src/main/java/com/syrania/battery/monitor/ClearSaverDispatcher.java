/*
 * Notifies ClearSaverListener objects when the clear-saver action arrives, passing each one a
 * BatteryStatus built from that intent.
 */
package com.syrania.battery.monitor;

import android.content.Intent;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.util.MemoryUtils;

public class ClearSaverDispatcher extends ListenerDispatcher {
    private static final String LOG_TAG = ClearSaverDispatcher.class.getSimpleName();

    @Override
    public final void handleIntent(Intent intent) {
        // The intent must be non-null, since getAction is called on it directly.
        String action = intent.getAction();
        if (BatteryReceiver.CLEAR_SAVER_ACTION.equals(action)) {
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            // The charging flag is reused here to carry whether memory use is above 65 percent: 70
            // gives true, 65 gives false.
            batteryStatus.setCharging(MemoryUtils.getMemoryUsagePercent() > 65);
            AppLog.log(LOG_TAG, "action clear finish...");
            if (mStatusChangeListeners != null) {
                for (StatusListener statusChangeListener : mStatusChangeListeners) {
                    ((ClearSaverListener) statusChangeListener).onClearSaverFinish(batteryStatus);
                }
            }
        }
    }
}
