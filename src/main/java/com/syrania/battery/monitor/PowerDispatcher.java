/*
 * Turns power connected and disconnected broadcasts into PowerListener callbacks, passing every
 * listener the same BatteryStatus built from the intent. Null intents and other actions notify no
 * one.
 */
package com.syrania.battery.monitor;

import android.content.Intent;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.BatteryStatus;

public class PowerDispatcher extends ListenerDispatcher {
    private static final String LOG_TAG = PowerDispatcher.class.getSimpleName();

    @Override
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            // The status is built before the action is checked, so an unmatched action still
            // constructs one.
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                AppLog.log(LOG_TAG, "action power connected...");
                if (!mStatusChangeListeners.isEmpty()) {
                    // Each listener here must implement PowerListener, or this cast throws
                    // ClassCastException.
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((PowerListener) listener).onPowerConnected(batteryStatus);
                    }
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                AppLog.log(LOG_TAG, "action power disconnected...");
                if (!mStatusChangeListeners.isEmpty()) {
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((PowerListener) listener).onPowerDisconnected(batteryStatus);
                    }
                }
            }
        }
    }
}
