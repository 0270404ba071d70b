/*
 * Immutably pairs an integer code with the StatusListener bound to it, both fixed at construction.
 */
package com.syrania.battery.entity;

import com.syrania.battery.monitor.StatusListener;

public final class MonitorBinding {
    private int code;
    private StatusListener monitor;

    public final int getCode() {
        return this.code;
    }

    public final StatusListener getMonitor() {
        return this.monitor;
    }

    public MonitorBinding(int code, StatusListener monitor) {
        this.code = code;
        this.monitor = monitor;
    }
}
