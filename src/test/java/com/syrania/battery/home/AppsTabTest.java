/*
 * Installs two launcher apps into the shadow package manager, one flagged as a system app, and
 * reports a single running process, belonging to Mail. The tests open the home activity on page
 * index 3 and wait until the Apps tab shows its filter checkbox. They then read rows from its
 * RecyclerView and use the system-app filter, its stored preference and a row's stop icon. The
 * second test stores the filter preference before the tab is opened.
 */
package com.syrania.battery.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrania.battery.FreshApp;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * Tests that the Apps tab ranks launcher apps by CPU share, hides system apps on request and stops
 * an app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
    /**
     * Set by openAppsTab and read by row and the tests; null until openAppsTab has run.
     */
    private RecyclerView list;
    private CheckBox filter;

    @Before
    public void installApps() {
        // Level 80 with plug type 0, meaning not plugged in.
        FreshApp.battery(BatteryApp.getContext(), 80, 0);
        install("com.example.mail", "Mail", 0);
        install("com.example.tool", "System Tool", ApplicationInfo.FLAG_SYSTEM);
        // Mail runs in this JVM's process, so /proc gives it all the CPU time counted.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.mail", (int) ProcessHandle.current().pid(), new String[]{"com.example.mail"});
        // The only process listed, so System Tool has no running process and gets no CPU share.
        shadowOf(activityManager()).setProcesses(Collections.singletonList(process));
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) BatteryApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Installs the package and also registers a MAIN/LAUNCHER resolve entry for it, so the app is
     * both known to the package manager and returned by a launcher query; flags carries
     * FLAG_SYSTEM for the system app.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(BatteryApp.getContext().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(BatteryApp.getContext().getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    /**
     * The filter becoming visible is taken as the end of loading; after that the spinner must be
     * INVISIBLE, not GONE, and the row count must match.
     */
    private void openAppsTab(int expectedRows) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.id_viewpager)).setCurrentItem(3);
        View tab = home.tabs.get(3).getView();
        list = tab.findViewById(R.id.recycle_view);
        filter = tab.findViewById(R.id.rank_checkbox);
        ModeTabTest.await(() -> filter.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.apps_loading_progress).getVisibility());
        assertEquals(expectedRows, list.getAdapter().getItemCount());
    }

    /**
     * Idles the main looper for 20 ms so the RecyclerView lays out pending adapter changes;
     * findViewHolderForAdapterPosition returns null for a position not laid out, and itemView
     * would then throw.
     */
    private View row(int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void ranksByCpuHidesSystemAppsAndStopsAnApp() {
        openAppsTab(2);
        assertEquals("Mail", text(0, R.id.app_name_tv));
        // Mail owns all the counted CPU time, shown with two decimals as 100.00% and as a full
        // progress bar.
        assertEquals("100.00%", text(0, R.id.cpu_percent_tv));
        assertEquals(100, ((ProgressBar) row(0).findViewById(R.id.progress_bar)).getProgress());
        assertEquals("System Tool", text(1, R.id.app_name_tv));
        assertEquals("0.00%", text(1, R.id.cpu_percent_tv));

        // Checking the filter hides System Tool, leaving one row, and stores true under
        // key_filter_sys_apps.
        filter.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(PrefUtils.get("key_filter_sys_apps", false));

        // Stopping Mail makes the shadow record it as the killed background package and removes
        // its row; with the filter still on, no rows remain.
        row(0).findViewById(R.id.stop_icon).performClick();
        assertEquals("com.example.mail", shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(0, list.getAdapter().getItemCount());
        // Unchecking brings System Tool back, but not the stopped Mail.
        filter.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("System Tool", text(0, R.id.app_name_tv));
    }

    @Test
    public void theRememberedFilterHidesSystemAppsOnOpening() {
        // Stored before the activity is built, so the tab opens with the filter already checked
        // and only Mail listed.
        PrefUtils.put(BatteryApp.getContext(), "key_filter_sys_apps", Boolean.TRUE);
        openAppsTab(1);
        assertTrue(filter.isChecked());
        assertEquals("Mail", text(0, R.id.app_name_tv));
    }
}
