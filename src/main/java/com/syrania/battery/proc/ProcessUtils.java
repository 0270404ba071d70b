package com.syrania.battery.proc;

import android.app.ActivityManager;
import android.content.Context;

import com.syrania.battery.BatteryApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes that ActivityManager reports.
 */
public final class ProcessUtils {

    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> result = new ArrayList<>();
        ActivityManager am = (ActivityManager) BatteryApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // The package is the first of the process's packages, or its process name.
            String pkg = (info.pkgList != null && info.pkgList.length > 0) ? info.pkgList[0] : info.processName;
            result.add(new AndroidAppProcess(info.pid, pkg));
        }
        return result;
    }

    public static List<AndroidAppProcess> listProcesses() {
        return getRunningAppProcesses();
    }
}
