/*
 * Checks the battery rank manager's package list against a Robolectric package manager seeded with
 * four launcher apps and a faked list of running processes. setUp starts a fresh app, fetches the
 * manager by its factory key and installs the apps, and each test sets the running processes
 * before it calls getPackageList. The first test maps two packages to real process ids so that CPU
 * ticks can be read. It then checks labels, 48dp icons, the system flag, descending CPU order and
 * shares that sum to 100. The second test checks that when no listed app runs, every share is
 * exactly zero and ties are ordered by label.
 */
package com.syrania.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.entity.PackageInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryRankManagerTest {
    private BatteryApp app;
    private BatteryRankManager rank;

    @Before
    public void setUp() {
        app = FreshApp.start();
        // The cast holds only if the factory key maps to a BatteryRankManager; otherwise setUp
        // throws ClassCastException before any test runs.
        rank = (BatteryRankManager) ManagerFactory.getManager("battery_rank_mgr");
        addLauncherApp("com.example.mail", "Mail", 0);
        // Only Clock carries FLAG_SYSTEM, which the first test compares with isSystemApp for every
        // entry.
        addLauncherApp("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        addLauncherApp("com.example.notes", "Notes", 0);
        addLauncherApp("com.syrania.lock", "Lock", 0); // one of the excluded packages
    }

    /**
     * Installs a package whose Main activity answers MAIN with the LAUNCHER category, which makes
     * it a launcher app. The icon is 100x100 pixels, so the 48dp width checked later has to come
     * from scaling.
     */
    private void addLauncherApp(String pkg, String label, int flags) {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = flags;
        ai.sourceDir = ai.publicSourceDir = "/data/app/" + pkg + "/base.apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        spm.installPackage(pi);
        spm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }

    private void setProcesses(ActivityManager.RunningAppProcessInfo... infos) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(infos));
    }

    private static List<String> labels(List<PackageInfoEntity> list) {
        List<String> names = new ArrayList<>();
        for (PackageInfoEntity e : list) {
            names.add(e.getAppName());
        }
        return names;
    }

    @Test
    public void listsLauncherAppsWithCpuShareSortedByCpu() throws Exception {
        // Two real processes, so /proc/<pid>/stat holds CPU ticks for both.
        int jvm = (int) ProcessHandle.current().pid();
        // The parent of the JVM serves as the second real pid; get() throws if the JVM has no
        // parent process.
        int parent = (int) ProcessHandle.current().parent().get().pid();
        setProcesses(new ActivityManager.RunningAppProcessInfo("com.example.mail", jvm, new String[] {"com.example.mail"}),
                new ActivityManager.RunningAppProcessInfo("com.example.clock", parent, new String[] {"com.example.clock"}));

        List<PackageInfoEntity> list = rank.getPackageList();

        assertEquals(3, list.size()); // neither this app nor com.syrania.lock
        assertTrue(labels(list).containsAll(Arrays.asList("Mail", "Clock", "Notes")));
        float shares = 0;
        for (int i = 0; i < list.size(); i++) {
            PackageInfoEntity e = list.get(i);
            assertEquals(48, e.getIcon().getIntrinsicWidth()); // scaled down to 48dp
            assertEquals("Clock".equals(e.getAppName()), e.isSystemApp());
            if (i > 0) {
                // Each entry's CPU time must be no greater than the one before it, and equal
                // values pass.
                assertTrue(list.get(i - 1).getCpuTime() >= e.getCpuTime());
            }
            shares += e.getPercent();
        }
        assertEquals("Notes", list.get(2).getAppName()); // no running process, no CPU
        assertEquals(0f, list.get(2).getPercent(), 0f);
        assertTrue(list.get(0).getCpuTime() > 0);
        // Notes adds 0, so the shares of Mail and Clock alone must come to 100, within 0.01 for
        // float rounding.
        assertEquals(100f, shares, 0.01f);
    }

    @Test
    public void appsWithoutRunningProcessGetZeroShareNotNaN() {
        // Only this app itself runs, under pid 4100, and it is left out of the list, so no listed
        // app has any CPU time.
        setProcesses(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 4100, new String[] {app.getPackageName()}));

        List<PackageInfoEntity> list = rank.getPackageList();

        assertEquals(Arrays.asList("Clock", "Mail", "Notes"), labels(list)); // equal CPU: by label
        for (PackageInfoEntity e : list) {
            // An exact zero also rules out NaN, which a 0/0 share would give: with a delta of 0,
            // NaN never passes as equal to 0.
            assertEquals(0f, e.getPercent(), 0f);
        }
    }
}
