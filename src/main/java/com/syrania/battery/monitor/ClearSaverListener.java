/*
 * Callback for the clear-saver finish broadcast, given the status built from it.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryStatus;

public interface ClearSaverListener extends StatusListener {
	public void onClearSaverFinish(BatteryStatus status);
}
