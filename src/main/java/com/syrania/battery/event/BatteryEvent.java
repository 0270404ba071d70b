package com.syrania.battery.event;

/**
 * EventBus payload. Type 100: a boost finished, so the remaining time is recomputed.
 */
public class BatteryEvent {
    public int type;

    public BatteryEvent(int type) {
        this.type = type;
    }
}
