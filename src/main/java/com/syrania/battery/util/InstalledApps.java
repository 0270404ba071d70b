/*
 * Lists the launchable apps on the device and fills an entity for each one with its label, APK
 * size, scaled icon and system flag. Each app is matched against the running processes to record
 * its pid and CPU ticks. After that first pass, every entity gets its share of the summed ticks as
 * a percentage. The list is then sorted by descending ticks and then by name, and
 * filterNonSystemApps can narrow such a list to apps without the system flag.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.proc.AndroidAppProcess;
import com.syrania.battery.proc.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class InstalledApps
{
    public static ArrayList<PackageInfoEntity> listInstalledApps(Context context) {
        ArrayList<PackageInfoEntity> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent();
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one entry per launcher activity, so a package with several launcher
        // activities is added once per activity.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
        // The process list is taken once, before the loop, so every package is matched against the
        // same snapshot.
        List<AndroidAppProcess> processes = ProcessUtils.listProcesses();
        long totalCpuTime = 0L;
        Iterator<ResolveInfo> resolveIterator = resolveInfos.iterator();
        while (resolveIterator.hasNext())
        {
            ResolveInfo resolveInfo = resolveIterator.next();
            try
            {
                // A package that disappears between the query and this call throws
                // NameNotFoundException, and the catch below drops only that entry.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                String packageName = applicationInfo.packageName;
                // skip these packages and this app itself
                boolean excluded = ("com.syrania.i".equals(packageName)) || ("com.trigtech.privateme".equals(packageName)) || ("com.syrania.lock".equals(packageName)) || ("com.trigtech.cloneit".equals(packageName)) || (context.getPackageName().equals(packageName));
                if (excluded)
                    continue;
                PackageInfoEntity entity = new PackageInfoEntity();
                entity.setApplicationInfo(applicationInfo);
                entity.setPackageName(applicationInfo.packageName);
                entity.setAppName(String.valueOf(applicationInfo.loadLabel(packageManager)));
                // Size is the length in bytes of the public APK file alone; File.length returns 0
                // when the path cannot be read.
                entity.setSize(new File(applicationInfo.publicSourceDir).length());
                entity.setIcon(PackageUtils.getScaledAppIcon(applicationInfo.packageName));
                entity.setSystemApp((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                // Only the first process with a matching package name counts, so later processes
                // of the same package add nothing. Apps with no running process keep the entity's
                // default pid and CPU time.
                Iterator<AndroidAppProcess> processIterator = processes.iterator();
                while (processIterator.hasNext())
                {
                    AndroidAppProcess process = processIterator.next();
                    if (!process.getPackageName().equals(applicationInfo.packageName))
                        continue;
                    entity.setPid(process.pid);
                    entity.setCpuTime(BatteryTimeEstimator.getCpuTimeTicks(process.pid, 0));
                    totalCpuTime += entity.getCpuTime();
                    break;
                }
                apps.add(entity);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        Iterator<PackageInfoEntity> appIterator = apps.iterator();
        while (appIterator.hasNext())
        {
            PackageInfoEntity entity = appIterator.next();
            // Example: 300 ticks out of a 1200-tick total gives 25.0. With no matched process
            // the total is 0, and every share is 0 rather than NaN.
            entity.setPercent(totalCpuTime == 0L ? 0.0F : (float)entity.getCpuTime() / totalCpuTime * 100.0F);
        }
        // The comparator puts high tick counts first and breaks ties by app name, so idle apps end
        // up in alphabetical order at the tail.
        Collections.sort(apps, new PackageInfoComparator());
        return apps;
    }

    /**
     * Returns a new list and leaves the input unchanged; an empty input gives an empty result.
     */
    public static ArrayList<PackageInfoEntity> filterNonSystemApps(List<PackageInfoEntity> list)
    {
            ArrayList<PackageInfoEntity> result = new ArrayList<>();
            Iterator<PackageInfoEntity> iterator = list.iterator();
            while (iterator.hasNext())
                {
                        PackageInfoEntity entity = iterator.next();
                        if (!entity.isSystemApp())
                                result.add(entity);
                }
            return result;
    }
}
