/*
 * Captures a battery snapshot and formats its main values for logging. The snapshot is either
 * built empty and filled through setters, or read from a battery-change broadcast intent.
 */
package com.syrania.battery.entity;

import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryStatus {
    private int plugged;
    private int status;
    /**
     * level and scale stay -1 when the no-argument constructor is used, which marks them as
     * unread.
     */
    private int level = -1;
    private int scale = -1;
    private int health;

    private float temperature;
    private float voltage;

    private String technology;

    private boolean charging;

    private int percent;

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getScale() {
        return scale;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final void setCharging(boolean charging) {
        this.charging = charging;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("percent:").append(percent).append(",");
        sb.append("level:").append(level).append(",");
        sb.append("plugged:").append(plugged).append(",");
        sb.append("voltage:").append(voltage).append(",");
        sb.append("temperature:").append(temperature);
        return sb.toString();
    }

    public BatteryStatus() {
    }

    public BatteryStatus(Intent batteryIntent) {
        this.plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
        this.status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        this.health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1);
        // The extra is in tenths of a degree Celsius, so 305 becomes 30.5.
        this.temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
        // The extra is in millivolts, so 4200 becomes 4.2 volts.
        this.voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0F;
        this.level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        this.scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Float division avoids integer truncation: level 50 of scale 200 gives 0.25, stored as
        // 25. A missing scale reads as 0; the cast then turns NaN (level 0) into 0 and Infinity
        // into Integer.MAX_VALUE.
        float percent = (float) this.level / this.scale;
        this.percent = (int) (percent * 100.0F);
        this.technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }
}
