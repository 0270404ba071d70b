package com.syrania.battery.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    @Test
    public void batteryCapacityComesFromThePowerProfile() {
        // The framework's default power profile declares a 1000 mAh battery.
        assertEquals(1000.0, BatteryInfo.getBatteryCapacity(), 0.0);
    }
}
