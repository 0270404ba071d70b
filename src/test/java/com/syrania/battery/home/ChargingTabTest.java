/*
 * Opens the home activity on page index 1 while plugged into AC power. It checks the charging tab
 * against values taken from the battery monitor, then changes the level and sends a
 * power-disconnected broadcast. The second test saves the activity's state and destroys it, then
 * recreates it from that bundle and destroys it right after create. That path restores the tab
 * without ever building its view; the test has no assertions and passes as long as nothing throws.
 */
package com.syrania.battery.home;

import static com.syrania.battery.FreshApp.battery;
import static com.syrania.battery.home.HomeLaunch.idle;
import static com.syrania.battery.home.HomeLaunch.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests that the charging tab shows level, time to full or "fully charged", remaining time and
 * stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingTabTest {

    @Test
    public void showsChargeStateAndFollowsBatteryAndPower() throws Exception {
        BatteryApp app = FreshApp.start();
        BatteryMonitorManager monitor = ManagerFactory.getBatteryMonitorManager();
        battery(app, 50, BatteryManager.BATTERY_PLUGGED_AC);
        HomeTabActivity home = HomeLaunch.launchHome(app).get();
        ((ViewPager) home.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        View tab = home.tabs.get(1).getView();

        assertEquals("50", text(tab, R.id.level_number_tv));
        // Time to full comes from getIndicatorPosition; the string holds markup, so both sides are
        // compared as plain text after Html.fromHtml.
        Range full = monitor.getIndicatorPosition();
        assertEquals(Html.fromHtml(app.getString(R.string.charge_remain_time_tip, full.getMin(), full.getMax())).toString(),
                text(tab, R.id.chrage_remain_tip));
        Range remain = monitor.getClockPosition(new BatteryStatus());
        assertEquals(app.getString(R.string.charge_battery_remain_time, remain.getMin(), remain.getMax()),
                text(tab, R.id.battery_remain_time));
        // Level bucket 1: the third stage is dimmed.
        assertEquals(1f, tab.findViewById(R.id.cs_speed_img_2).getAlpha(), 0f);
        // At 50% only the third stage image is at half alpha.
        assertEquals(0.5f, tab.findViewById(R.id.cs_speed_img_3).getAlpha(), 0f);

        // At 100% on AC the tip switches to charge_full, and the third stage becomes fully opaque.
        battery(app, 100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("100", text(tab, R.id.level_number_tv));
        assertEquals(app.getString(R.string.charge_full), text(tab, R.id.chrage_remain_tip));
        assertEquals(1f, tab.findViewById(R.id.cs_speed_img_3).getAlpha(), 0f);

        // A power change refreshes the tab from the cached battery state.
        ((android.widget.TextView) tab.findViewById(R.id.chrage_remain_tip)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(0);
        assertEquals(app.getString(R.string.charge_full), text(tab, R.id.chrage_remain_tip));
    }

    @Test
    public void aRestoredTabClosesBeforeItsViewIsBuilt() throws Exception {
        BatteryApp app = FreshApp.start();
        battery(app, 50, BatteryManager.BATTERY_PLUGGED_AC);
        Bundle state = new Bundle();
        // The state is saved before pause, stop and destroy, so the bundle holds what the system
        // would keep for a later restore.
        HomeLaunch.launchHome(app).saveInstanceState(state).pause().stop().destroy();
        // The system brings the screen back from its saved state, and the user leaves at once.
        Robolectric.buildActivity(HomeTabActivity.class).create(state).destroy();
    }
}
