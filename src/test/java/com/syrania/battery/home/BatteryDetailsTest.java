/*
 * Starts the battery details screen through its static start helper, then builds the activity from
 * the intent that helper fired and reads the value rows. The expected use times come from the same
 * BatteryMonitorManager methods, formatted with the same strings. A level change while the screen
 * is open then shows that the endurance row updates in place.
 */
package com.syrania.battery.home;

import static com.syrania.battery.FreshApp.battery;
import static com.syrania.battery.home.HomeLaunch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * Tests that the battery details screen shows the readings and the use times, refreshed on each
 * change.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryDetailsTest {

    @Test
    public void showsReadingsAndRefreshesUseTimes() {
        BatteryApp app = FreshApp.start();
        BatteryMonitorManager monitor = ManagerFactory.getBatteryMonitorManager();
        battery(app, 30, 0);
        BatteryDetailsActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Starting an activity from the Application rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BatteryDetailsActivity details = Robolectric.buildActivity(BatteryDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();

        assertEquals(app.getString(R.string.battery_detail_battery_info), text(root, R.id.ct_navitation_title_tv));
        // One decimal place, so the 4.012 V reading is expected as 4.0V, and the temperature as
        // 31.2℃.
        assertEquals(String.format("%.1f", 31.2f) + "℃", text(root.findViewById(R.id.temp_bv), R.id.value_tv));
        assertEquals(String.format("%.1f", 4.012f) + "V", text(root.findViewById(R.id.voltage_bv), R.id.value_tv));
        // The capacity is cast to int, so any fraction is cut off before mAh is appended.
        assertEquals((int) com.syrania.battery.util.BatteryInfo.getBatteryCapacity() + "mAh",
                text(root.findViewById(R.id.capacity_bv), R.id.value_tv));
        assertEquals("Li-ion", text(root.findViewById(R.id.status_bv), R.id.value_tv));
        assertEquals(View.GONE, root.findViewById(R.id.title_status_rl).findViewById(R.id.arrow_icon).getVisibility());

        // Kept so the later assertNotEquals can prove the row changed, not merely that both sides
        // were computed from the same state.
        String endurance = text(root.findViewById(R.id.endurance_bv), R.id.value_tv);
        assertEquals(useTime(details, monitor.getClockPosition(new BatteryStatus())), endurance);
        // The level goes from 30 to 95 without rebuilding the activity, so the new text can only
        // come from a refresh.
        battery(app, 95, 0);
        BatteryStatus now = new BatteryStatus();
        assertNotEquals(endurance, text(root.findViewById(R.id.endurance_bv), R.id.value_tv));
        assertEquals(useTime(details, monitor.getClockPosition(now)), text(root.findViewById(R.id.endurance_bv), R.id.value_tv));
        // The internet row is matched against getLevelPosition, not getClockPosition.
        assertEquals(useTime(details, monitor.getLevelPosition(new BatteryStatus())),
                text(root.findViewById(R.id.internet_bv), R.id.value_tv));
    }

    /**
     * use_time is given the minimum first and the maximum second.
     */
    private static String useTime(BatteryDetailsActivity details, Range range) {
        return details.getString(R.string.use_time, range.getMin(), range.getMax());
    }
}
