/*
 * Estimates memory use as a whole percentage: total RAM comes from the first line of
 * /proc/meminfo, available RAM from ActivityManager, and the two are combined as (total -
 * available) / total.
 */
package com.syrania.battery.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.syrania.battery.BatteryApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtils {
    /**
     * The first line reads "MemTotal: <n> kB", so parts[1] is in kibibytes, and multiplying by
     * 1024 gives bytes to match availMem. A read failure returns 0.
     */
    private static long readTotalMemory() {
        long total;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String meminfo = reader.readLine();
            String[] parts = meminfo.split("\\s+");
            for (String part : parts) {
                Log.i(meminfo, part + "\t");
            }
            total = Long.parseLong(parts[1]) * 1024;
            reader.close();
        } catch (IOException e) {
            total = 0;
        }
        return total;
    }

    public static int getMemoryUsagePercent() {
        float total = readTotalMemory();
        ActivityManager am = (ActivityManager) BatteryApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        // Example: 4,000,000,000 bytes total with 1,000,000,000 available gives 75.
        int used = (int) (100 * ((total - memInfo.availMem) / total));

        return used;
    }
}
