/*
 * Fans out battery broadcasts to registered BatteryListener objects: a changed, low or okay intent
 * is wrapped in one BatteryStatus and passed to the matching callback of every listener, in
 * registration order. Changed intents are first stored in the BatteryInfo singleton, before any
 * listener is called.
 */
package com.syrania.battery.monitor;

import android.content.Intent;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.util.BatteryInfo;

public class BatteryEventDispatcher extends ListenerDispatcher {
    private static final String LOG_TAG = BatteryEventDispatcher.class.getSimpleName();

    @Override
    public final void handleIntent(Intent intent) {
        // A null intent is ignored. Only a change is cached, since low and okay carry no battery
        // extras.
        if (intent != null) {
            //电量信息
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                BatteryInfo.getInstance().setBatteryIntent(intent);
            }
            // One BatteryStatus is built per intent, even for an action that no branch below
            // matches. The same object goes to every listener, so a listener that changes it
            // affects the listeners after it.
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                AppLog.log(LOG_TAG, "action battery changed...");
                if (mStatusChangeListeners != null) {
                    // Each listener registered here must implement BatteryListener; any other
                    // StatusListener added to this dispatcher makes this cast throw
                    // ClassCastException.
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((BatteryListener) listener).onBatteryChanged(batteryStatus);
                    }
                }
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                AppLog.log(LOG_TAG, "action battery low...");
                if (mStatusChangeListeners != null) {
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((BatteryListener) listener).onBatteryLow(batteryStatus);
                    }
                }
            } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
                AppLog.log(LOG_TAG, "action battery okay...");
                if (mStatusChangeListeners != null) {
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((BatteryListener) listener).onBatteryOkay(batteryStatus);
                    }
                }
            }
        }
    }
}
