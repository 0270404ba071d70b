/*
 * Produces rough hour-and-minute battery figures and reads a process's CPU ticks from procfs. The
 * base number for the figures comes from a fixed per-release table. calcEstimatedTime divides that
 * base by a per-status constant and scales it by the charge fraction. It then adds fixed minute
 * amounts for radio, sync, brightness and screen-timeout states, plus a shared offset that
 * addOffsetMinutes accumulates across calls. calcRemainingTime uses the same base with the plug
 * type, and both return a two-element array of hours then minutes.
 */
package com.syrania.battery.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.syrania.battery.entity.BatteryModeEntity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public final class BatteryTimeEstimator {
    /**
     * This is static and never reset here, so each addOffsetMinutes call shifts every later result
     * of calcEstimatedTime.
     */
    private static int offsetMinutes = 0;

    public static void addOffsetMinutes(int minutes) {
        offsetMinutes += minutes;
    }

    /**
     * scaledLevel is taken as a percentage from 0 to 100. Example: base 3200 at level 40 gives
     * 1920; on USB the divisor is 700, so the result is 2 hours and (520 / 700) * 60 = 44 minutes.
     */
    public static Integer[] calcRemainingTime(int plugged, int scaledLevel) {
        Integer[] time = new Integer[2];
        int cpuFreq = getCpuFrequencyMhz();
        boolean isAc = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        // Any plug value other than AC, including unplugged, uses the 700 divisor.
        int unit = isAc ? 950 : 700;
        int remainingCap = (int) ((cpuFreq * (100 - scaledLevel)) / 100f);
        time[0] = remainingCap / unit;
        time[1] = (int) (((remainingCap % unit) / (float) unit) * 60);
        return time;
    }

    public static Integer[] calcEstimatedTime(Context context, int pct, int scale, int status) {
        Integer[] time = new Integer[2];
        float cpuFreq = getCpuFrequencyMhz();
        int unit = 0;
        switch (status) {
            case 0:
                unit = 62;
                break;
            case 1:
                unit = 840;
                break;
            case 2:
            case 4:
            case 13:
                unit = 620;
                break;
            case 3:
                unit = 900;
                break;
            case 5:
                unit = 980;
                break;
            case 6:
                unit = 1300;
                break;
            case 7:
                unit = 520;
                break;
            case 8:
                unit = 580;
                break;
            case 9:
                unit = 860;
                break;
            case 10:
                unit = 1380;
                break;
            case 11:
                unit = 165;
                break;
            case 12:
                unit = 580;
                break;
        }

        // Example: base 3200, status 3 (divisor 900) and pct 50 of scale 100 give 3200 / 900 * 0.5
        // = 1.78, which is 1 hour and 46 minutes before the setting amounts are added.
        float estimatedTotal = (cpuFreq / unit) * ((float) pct / scale);
        time[0] = (int) estimatedTotal;
        time[1] = (int) (60 * (estimatedTotal - time[0]));
        int minutesToSubtract = 0;
        // Each feature found switched off adds its fixed minutes to this running total, which is
        // added to the estimate at the end.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            minutesToSubtract += 36;
        }
        if (!SystemSettings.isMobileDataEnabled(context)) {
            minutesToSubtract += 96;
        }
        if (!SystemSettings.isGpsEnabled(context)) {
            minutesToSubtract += 72;
        }
        if (!ContentResolver.getMasterSyncAutomatically()) {
            minutesToSubtract += 44;
        }
        // The airplane-mode setting moved from Settings.System to Settings.Global in API 17, so
        // the read follows the running release.
        boolean airplaneMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0
                : Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        if (airplaneMode) {
            minutesToSubtract += 156;
        }
        if (!SystemSettings.isAutoRotateEnabled(context)) {
            minutesToSubtract += 0;
        }
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            minutesToSubtract += 22;
        }
        boolean autoBright = SystemSettings.isAutoBrightnessEnabled(context);
        int brightnessPct = SystemSettings.getBrightnessPercent(context);
        // Automatic mode wins over the manual level. Otherwise 0 to 30, 31 to 65, 66 to 90 and
        // above 90 percent fall into four buckets; for example, 50 percent adds 21 minutes.
        BatteryModeEntity.Brightness brightness = autoBright ? BatteryModeEntity.Brightness.AUTO :
                (brightnessPct <= 30 ? BatteryModeEntity.Brightness.PERCENT_30 :
                        (brightnessPct <= 65 ? BatteryModeEntity.Brightness.PERCENT_50 :
                                (brightnessPct <= 90 ? BatteryModeEntity.Brightness.PERCENT_75 :
                                        BatteryModeEntity.Brightness.PERCENT_100)));
        if (brightness == BatteryModeEntity.Brightness.AUTO) {
            minutesToSubtract += 15;
        } else if (brightness == BatteryModeEntity.Brightness.PERCENT_30) {
            minutesToSubtract += 37;
        } else if (brightness == BatteryModeEntity.Brightness.PERCENT_50) {
            minutesToSubtract += 21;
        } else if (brightness == BatteryModeEntity.Brightness.PERCENT_75) {
            minutesToSubtract += 10;
        } else {
            minutesToSubtract += 5;
        }
        int timeoutMillis = SystemSettings.getScreenTimeout(context);
        // A timeout of 0, the fallback when the setting cannot be read, falls into SEC_15; 1799 s
        // or longer falls into no bucket.
        BatteryModeEntity.ScreenLock lockMode = timeoutMillis <= TimeUnit.SECONDS.toMillis(15) ?
                BatteryModeEntity.ScreenLock.SEC_15 : (timeoutMillis <= TimeUnit.SECONDS.toMillis(45) ?
                BatteryModeEntity.ScreenLock.SEC_30 : (timeoutMillis <= TimeUnit.SECONDS.toMillis(85) ?
                BatteryModeEntity.ScreenLock.MIN_01 : (timeoutMillis <= TimeUnit.SECONDS.toMillis(350) ?
                BatteryModeEntity.ScreenLock.MIN_05 : (timeoutMillis < TimeUnit.SECONDS.toMillis(1799) ?
                BatteryModeEntity.ScreenLock.MIN_10 : null))));
        if (lockMode == BatteryModeEntity.ScreenLock.SEC_15) {
            minutesToSubtract += 41;
        } else if (lockMode == BatteryModeEntity.ScreenLock.SEC_30) {
            minutesToSubtract += 38;
        } else if (lockMode == BatteryModeEntity.ScreenLock.MIN_01) {
            minutesToSubtract += 31;
        } else if (lockMode == BatteryModeEntity.ScreenLock.MIN_05) {
            minutesToSubtract += 26;
        } else if (lockMode == BatteryModeEntity.ScreenLock.MIN_10) {
            minutesToSubtract += 10;
        } else {
            minutesToSubtract += 2;
        }
        // The offset is added last, so it goes through the same hour carry as the setting amounts.
        minutesToSubtract += offsetMinutes;
        // Whole hours carry into time[0] first. Example: 34 minutes plus 150 gives +2 hours, then
        // 34 + 30 = 64, which is 60 or more, so +1 hour and 4 minutes.
        time[0] += minutesToSubtract / 60;
        minutesToSubtract %= 60;
        if (time[1] + minutesToSubtract >= 60) {
            time[0]++;
            time[1] = time[1] + minutesToSubtract - 60;
        } else {
            time[1] += minutesToSubtract;
        }
        return time;
    }

    /**
     * Fields 14 and 15 of /proc/<pid>/stat, at indexes 13 and 14 after splitting on spaces, are
     * user and system CPU time in clock ticks, and their sum is returned. Any failure, including
     * readProcStat returning null, yields 0.
     */
    public static long getCpuTimeTicks(int pid, int status) {
        long time = 0;
        try {
            String statStr = readProcStat(pid);
            String[] info = statStr.split(" +");
            time += Long.parseLong(info[13]);
            time += Long.parseLong(info[14]);
        } catch (Exception e) {

        }
        return time;
    }

    /**
     * Only the first line is read, which holds the whole stat record. The result is null if
     * opening or reading the file fails.
     */
    private static String readProcStat(int pid) {
        String stat = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(String.format("/proc/%d/stat", pid))))) {
            stat = reader.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stat;
    }

    /**
     * Maps the running API level to a fixed number that both estimates use as their base; every
     * release above API 22 gets 3200. No hardware value is read.
     */
    private static int getCpuFrequencyMhz() {
        int cpuFreq = 1200;
        int osVer = Build.VERSION.SDK_INT;
        if (osVer <= Build.VERSION_CODES.FROYO) {
            cpuFreq = 1200;
        } else if (osVer <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cpuFreq = 1400;
        } else if (osVer <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            cpuFreq = 2400;
        } else if (osVer <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            cpuFreq = 1800;
        } else if (osVer <= Build.VERSION_CODES.JELLY_BEAN) {
            cpuFreq = 2100;
        } else if (osVer <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cpuFreq = 2300;
        } else if (osVer <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            cpuFreq = 2400;
        } else if (osVer <= Build.VERSION_CODES.KITKAT_WATCH) {
            cpuFreq = 2700;
        } else if (osVer <= Build.VERSION_CODES.LOLLIPOP) {
            cpuFreq = 3000;
        } else if (osVer <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cpuFreq = 3100;
        } else {
            cpuFreq = 3200;
        }
        return cpuFreq;
    }
}
