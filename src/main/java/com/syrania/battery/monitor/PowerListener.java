/*
 * Callbacks for the charger connecting and disconnecting, each given the status built from that
 * broadcast.
 */
package com.syrania.battery.monitor;

import com.syrania.battery.entity.BatteryStatus;

public interface PowerListener extends StatusListener {
	public void onPowerConnected(BatteryStatus status);

	public void onPowerDisconnected(BatteryStatus status);
}
