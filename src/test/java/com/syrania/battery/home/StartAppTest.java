/*
 * Starts the app fresh for each test. One test follows the launcher splash, which starts nothing
 * until SPLASH_DELAY has passed. It then hands over to a HomeTabActivity with four indicator
 * children and the battery fragment on tab 0. The other checks that first-launch set-up runs once:
 * a preference flag, the first built-in mode and a single shortcut request.
 */
package com.syrania.battery.home;

import static com.syrania.battery.FreshApp.battery;
import static com.syrania.battery.home.HomeLaunch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;
import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.view.AlphaIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starting the app: the launcher splash, home screen with the battery tab; first-launch set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private BatteryApp app;

    @Before
    public void setUp() {
        app = FreshApp.start();
    }

    @Test
    public void splashHandsOverToHomeWithBatteryTab() throws Exception {
        battery(app, 42, 0);
        Activity splash = HomeLaunch.startSplash(app).get();
        assertTrue(splash instanceof SplashActivity);
        // No intent is recorded before the delay; afterwards the splash has started
        // HomeTabActivity and is finishing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(SplashActivity.SPLASH_DELAY);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_comm_bar).getVisibility());
        assertEquals(4, ((AlphaIndicator) home.findViewById(R.id.alphaIndicator)).getChildCount());
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.tabs.get(0) instanceof BatteryTabFragment);
    }

    @Test
    public void firstLaunchSetsUpOnce() throws Exception {
        BatteryModeManager modes = (BatteryModeManager) ManagerFactory.getManager("battery_mode_mgr");
        // -1 means no mode is set yet; the first launch clears is_new_come, selects built-in mode
        // -2 and sends one shortcut request.
        assertEquals(-1, modes.getBatteryModeId());
        HomeLaunch.launchHome(app);
        assertFalse(PrefUtils.getBoolean("is_new_come", true));
        assertEquals(-2, modes.getBatteryModeId());
        assertEquals(-2, modes.getBatteryMode().id.intValue());
        assertEquals(1, shortcutRequests());

        // The user picks another mode; the second launch must not reset it.
        modes.setBatteryMode(BatteryModeTable.getDefaultModes().get(1));
        HomeLaunch.launchHome(app);
        // The second built-in mode has id -3 and stays current, and the shortcut count is still 1.
        assertEquals(-3, modes.getBatteryModeId());
        assertEquals(1, shortcutRequests());
    }

    private int shortcutRequests() {
        // Counts every recorded broadcast with the install-shortcut action, so the number covers
        // both launches.
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) n++;
        }
        return n;
    }
}
