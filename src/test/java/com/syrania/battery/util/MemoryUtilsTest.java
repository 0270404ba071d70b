/*
 * Checks the memory usage percent and the high-usage flag against the real total read from
 * /proc/meminfo, with the available memory faked on the shadow ActivityManager.
 */
package com.syrania.battery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.manager.BatteryMonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class MemoryUtilsTest {

    private static void setAvailable(long bytes) {
        ActivityManager am = (ActivityManager) BatteryApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf(am).setMemoryInfo(info);
    }

    @Test
    public void usagePercentFromProcMeminfoGatesOverheating() throws Exception {
        long total;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal in kB, so its second field times 1024
            // gives bytes.
            total = Long.parseLong(r.readLine().split("\\s+")[1]) * 1024;
        }

        // Leaving a fifth of memory available means 80 % used, which counts as high. Leaving half
        // available means 50 % used, which does not.
        setAvailable(total / 5);
        // A delta of 1 allows for rounding in the percent.
        assertEquals(80, MemoryUtils.getMemoryUsagePercent(), 1);
        assertTrue(BatteryMonitorManager.isMemoryUsageHigh());

        setAvailable(total / 2);
        assertEquals(50, MemoryUtils.getMemoryUsagePercent(), 1);
        assertFalse(BatteryMonitorManager.isMemoryUsageHigh());
    }
}
