/*
 * Callbacks for the battery changed, low and okay broadcasts, each given the status built from
 * that intent.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryStatus;

public interface BatteryListener extends StatusListener {
	void onBatteryChanged(BatteryStatus status);

	void onBatteryLow(BatteryStatus status);

	void onBatteryOkay(BatteryStatus status);
}
