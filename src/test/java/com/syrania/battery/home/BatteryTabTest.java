/*
 * Tests the first tab of the home activity. setUp starts a fresh app and fetches the battery
 * monitor, and memoryUsed swaps the free memory the ActivityManager reports. resId recovers the
 * drawable resource a view shows, so colours and backgrounds are checked by resource id. The first
 * test walks the header through a memory-use warning, a broadcast that clears it, a level change
 * and a boost event. The second checks the cards' values, the smart-charging tip and the two links
 * to the details screen.
 */
package com.syrania.battery.home;

import static com.syrania.battery.FreshApp.battery;
import static com.syrania.battery.home.HomeLaunch.idle;
import static com.syrania.battery.home.HomeLaunch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.event.BatteryEvent;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.onekeyboost.OneKeyBoostActivity;
import com.syrania.battery.util.BatteryTimeEstimator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests the battery tab's header, one-key button and cards.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryTabTest {
    private BatteryApp app;
    private BatteryMonitorManager monitor;
    /**
     * Minutes this test added to BatteryTimeEstimator's offset; tearDown subtracts it so the
     * change does not carry into other tests, and at 0 the subtraction changes nothing.
     */
    private int offset;

    @Before
    public void setUp() {
        app = FreshApp.start();
        monitor = ManagerFactory.getBatteryMonitorManager();
    }

    @After
    public void tearDown() {
        BatteryTimeEstimator.addOffsetMinutes(-offset);
    }

    /**
     * full sets availMem to 0; otherwise it is set to a very large value, so the reported use is
     * at one extreme or the other.
     */
    private void memoryUsed(boolean full) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = full ? 0 : Long.MAX_VALUE / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Computed at call time from a new BatteryStatus, so calling it after the offset is added
     * gives the updated expectation.
     */
    private String remaining() {
        Range range = monitor.getClockPosition(new BatteryStatus());
        return app.getString(R.string.csp_noti_summary, range.getMin(), range.getMax());
    }

    @Test
    public void headerFollowsBatteryMemoryAndBoost() throws Exception {
        memoryUsed(true);
        battery(app, 15, 0);
        HomeTabActivity home = HomeLaunch.launchHome(app).get();
        View tab = home.tabs.get(0).getView();
        assertEquals("15", text(tab, R.id.level_number_tv));
        ClipDrawable gauge = (ClipDrawable) ((ImageView) tab.findViewById(R.id.battery_level_iv)).getDrawable();
        // A ClipDrawable level runs from 0 to 10000, so 15% shows as 1500.
        assertEquals(1500, gauge.getLevel());
        // At 15% the gauge uses the red level drawable.
        assertEquals(R.drawable.level_red_bg, resId(gauge.getDrawable()));
        assertEquals(remaining(), text(tab, R.id.remain_time_tv));
        // Overheating (memory use above 65%) with the cooldown over: warning line and button look.
        View desc = tab.findViewById(R.id.battery_status_desc_tv);
        View button = tab.findViewById(R.id.one_key_clear_btn);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals(R.drawable.optimize_negative_bg, resId(button.getBackground()));
        // In the warning state the button opens OneKeyBoostActivity with need_boost set to true.
        button.performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue(boost.getBooleanExtra("need_boost", false));

        // A finished clear restores the normal look.
        app.sendBroadcast(new Intent(BatteryReceiver.CLEAR_SAVER_ACTION));
        // The broadcast must be handled before the look is checked.
        idle(0);
        assertEquals(View.GONE, desc.getVisibility());
        assertEquals(R.drawable.optimize_positive_bg, resId(button.getBackground()));

        // A new level recolours the gauge; a boost (BatteryEvent 100) refreshes the time.
        memoryUsed(false);
        battery(app, 90, 0);
        assertEquals("90", text(tab, R.id.level_number_tv));
        // At 90% the gauge switches to the green drawable.
        assertEquals(R.drawable.level_green_bg, resId(((ClipDrawable) ((ImageView) tab.findViewById(R.id.battery_level_iv)).getDrawable()).getDrawable()));
        String before = text(tab, R.id.remain_time_tv);
        // Stored in the field before it is applied, so tearDown undoes it even if a later
        // assertion fails.
        offset = 45;
        BatteryTimeEstimator.addOffsetMinutes(offset);
        EventBus.getDefault().post(new BatteryEvent(100));
        idle(0);
        // assertNotEquals shows that the offset moved the estimate, and the next line shows the
        // tab now holds the new value.
        assertNotEquals(before, text(tab, R.id.remain_time_tv));
        assertEquals(remaining(), text(tab, R.id.remain_time_tv));
    }

    @Test
    public void cardsShowValuesAndOpenDetails() throws Exception {
        // With the switch off, the smart-charging tip card is visible when the tab opens.
        monitor.setChargeTipSwitch(false);
        battery(app, 60, 0);
        HomeTabActivity home = HomeLaunch.launchHome(app).get();
        View tab = home.tabs.get(0).getView();
        View status = tab.findViewById(R.id.battery_status_view);
        assertEquals(String.format("%.1f", 31.2f) + "℃", text(status.findViewById(R.id.temp_bv), R.id.value_tv));
        assertEquals(String.format("%.1f", 4.012f) + "V", text(status.findViewById(R.id.voltage_bv), R.id.value_tv));
        assertEquals((int) com.syrania.battery.util.BatteryInfo.getBatteryCapacity() + "mAh",
                text(status.findViewById(R.id.capacity_bv), R.id.value_tv));
        // The call card is matched against getBatteryPosition.
        Range call = monitor.getBatteryPosition(new BatteryStatus());
        assertEquals(app.getString(R.string.use_time, call.getMin(), call.getMax()),
                text(tab.findViewById(R.id.call_bv), R.id.value_tv));

        // Smart charging is off: the tip card shows, and its "open" turns it on and hides it.
        View tip = tab.findViewById(R.id.smart_charg_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(R.id.open_tv).performClick();
        assertTrue(monitor.isSaverTipEnabled());
        assertEquals(View.GONE, tip.getVisibility());

        // The title rows of both the status card and the use-time card open the details screen.
        status.findViewById(R.id.title_rl).performClick();
        assertEquals(BatteryDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.use_time_view).findViewById(R.id.title_rl).performClick();
        assertEquals(BatteryDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening details leaves the home activity running.
        assertFalse(home.isFinishing());
    }
}
