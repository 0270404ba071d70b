/*
 * Works the home screen that HomeLaunch brings up after the splash. One test moves between tabs by
 * indicator clicks and by the pager, and checks selection, the option icon and the logged
 * analytics events. The other opens and closes the drawer, clicks each row, and reads the intents,
 * broadcast and update badge that follow. tearDown undoes state that would outlive a test: the
 * local HTTP server and UpdateChecker's static flag.
 */
package com.syrania.battery.home;

import static com.syrania.battery.home.HomeLaunch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdTests;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;
import com.trigtech.update.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tests switching tabs by pager and indicator; the drawer and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    private BatteryApp app;
    private HttpServer server;

    @Before
    public void setUp() {
        app = FreshApp.start();
        FreshApp.battery(app, 80, 0);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        // newVersion is static, so a true left by the update row would show a badge in later
        // tests; reflection writes it back to false.
        Field newVersion = UpdateChecker.class.getDeclaredField("newVersion");
        newVersion.setAccessible(true);
        newVersion.set(null, false);
    }

    /**
     * Keeps every message logged under the Analytics tag, in logging order; tests read from the
     * end, so events logged during launch do not matter.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) events.add(item.msg);
        return events;
    }

    @Test
    public void pagerAndIndicatorSelectTabs() throws Exception {
        HomeTabActivity home = HomeLaunch.launchHome(app).get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_viewpager);
        android.view.ViewGroup indicator = (android.view.ViewGroup) home.findViewById(R.id.alphaIndicator);
        View option = home.findViewById(R.id.ct_option_iv1);
        assertTrue(indicator.getChildAt(0).isSelected());

        indicator.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected());
        // On tab 2 the option button is visible with the add icon; on tab 1 it is INVISIBLE, so it
        // keeps its space in the bar.
        assertEquals(View.VISIBLE, option.getVisibility());
        assertEquals(R.mipmap.add_ic, shadowOf(((ImageView) option).getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(1);
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(2).isSelected());
        assertEquals(View.INVISIBLE, option.getVisibility());

        // After children 3, 1 and 0 are clicked, the log's newest entry is home/charge, preceded
        // by home/appuse and home/mode.
        indicator.getChildAt(3).performClick();
        indicator.getChildAt(1).performClick();
        indicator.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        List<String> events = events();
        assertEquals("home/charge", events.get(events.size() - 1));
        assertEquals("home/appuse", events.get(events.size() - 2));
        assertEquals("home/mode", events.get(events.size() - 3));
    }

    @Test
    public void drawerOpensClosesAndRunsRows() throws Exception {
        // Installs a package with the store's name so the rating row can address it; the rate
        // intent is later expected to name this package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // The local server is given the update_check_url resource and a versionCode of 999, which
        // the update row's check later reports as a new version.
        server = AdTests.serve(R.string.update_check_url, new AtomicReference<>("{\"versionCode\": 999}"));

        ActivityController<HomeTabActivity> controller = HomeLaunch.launchHome(app);
        HomeTabActivity home = controller.get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layer);
        View menu = home.findViewById(R.id.ct_back_rl);
        menu.performClick();
        // The drawer moves by scroller steps driven through computeScroll; without settle,
        // isDrawerOpen would be read before the slide ends.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        menu.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView rows = (RecyclerView) home.findViewById(R.id.slide_recycler_view);
        menu.performClick();
        settle(drawer);
        clickRow(rows, R.string.slide_setting);
        assertEquals(SettingsActivity.class.getName(), started(home).getComponent().getClassName());
        // Closing is checked only after 500 ms of looper time and another settle, giving any
        // delayed close time to run.
        idle(500);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        clickRow(rows, R.string.slide_shortcut);
        // The shortcut row's request is the newest recorded broadcast; its EXTRA_SHORTCUT_INTENT
        // names ShortcutBoostActivity and carries shortcut_click set to true.
        Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutBoostActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getBooleanExtra("shortcut_click", false));

        clickRow(rows, R.string.slide_rating);
        Intent rate = started(home);
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());

        clickRow(rows, R.string.slide_about);
        assertEquals(AboutActivity.class.getName(), started(home).getComponent().getClassName());

        // The update row runs the check; the badge and the row's dot follow its answer.
        clickRow(rows, R.string.slide_upgrade);
        // The check answers on another thread in real time, so the test sleeps up to 100 times 50
        // ms, about 5 s, before asserting.
        for (int i = 0; i < 100 && !UpdateChecker.hasNewVersion(); i++) Thread.sleep(50);
        assertTrue(UpdateChecker.hasNewVersion());
        controller.pause().resume();
        ImageView logo = (ImageView) home.findViewById(R.id.ct_back_arrow_iv);
        assertEquals(R.mipmap.home_navig_icon_tip, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Rebinding the rows lets each one read the flag again; only the upgrade row's red dot is
        // expected visible, and the about row's stays INVISIBLE.
        rows.getAdapter().notifyDataSetChanged();
        idle(0);
        View upgrade = row(rows, R.string.slide_upgrade);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.slide_red_tip_v).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, R.string.slide_about).findViewById(R.id.slide_red_tip_v).getVisibility());
    }

    /** Runs the drawer's slide to its end, as frames would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty rounds of 50 ms make one simulated second, each followed by computeScroll as a
        // drawn frame would call it.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawer.computeScroll();
        }
    }

    private static Intent started(HomeTabActivity home) {
        // A start through the application context is recorded on the application's shadow, so that
        // is read first, then the activity's; each read consumes what it returns.
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(home).getNextStartedActivity();
    }

    private static View row(RecyclerView rows, int title) {
        // RecyclerView creates child views only during layout, so the list is laid out at 800 by
        // 2000 px first; only rows placed within that height can be matched by their title.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 2000);
        String text = rows.getContext().getString(title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView titleView = (TextView) rows.getChildAt(i).findViewById(R.id.slide_title_tv);
            if (titleView != null && text.equals(titleView.getText().toString())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(RecyclerView rows, int title) {
        row(rows, title).performClick();
        // idle(0) runs the tasks the click posted that are already due, without moving the clock.
        idle(0);
    }
}
