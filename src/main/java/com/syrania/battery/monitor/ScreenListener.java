/*
 * Callbacks with no arguments for the screen turning on and off.
 */
package com.syrania.battery.monitor;

public interface ScreenListener extends StatusListener {
	public void onScreenOn();

	public void onScreenOff();
}
