/*
 * Creates DaemonService, then opens SettingsActivity with the battery at 80. Checks that each
 * checkbox writes through to its manager and that the temperature wheel stores the unit it snaps
 * to. The first assertions expect notification 1234 already posted when the screen opens, and
 * toggling the status-bar box removes and re-posts it.
 */
package com.syrania.battery.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrania.battery.FreshApp;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.service.DaemonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/**
 * Tests the Settings switches and the temperature unit picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;
    /**
     * Looked up by key from ManagerFactory; the status-bar and charge-tip switches are read back
     * through it.
     */
    private final BatteryNotifyManager notifyManager =
            (BatteryNotifyManager) ManagerFactory.getManager("notify_battery_mgr");

    @Before
    public void openSettings() {
        FreshApp.battery(BatteryApp.getContext(), 80, 0);
        Robolectric.buildService(DaemonService.class).create();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private CheckBox box(int id) {
        return settings.findViewById(id);
    }

    private String unitLabel() {
        return ((TextView) settings.findViewById(R.id.setting_temperature_text)).getText().toString();
    }

    @Test
    public void switchesStoreTheirStateAndTheStatusBarNotificationComesBack() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                BatteryApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(box(R.id.setting_statusbars_toggle).isChecked());
        assertNotNull(notifications.getNotification(1234));

        box(R.id.setting_statusbars_toggle).performClick();
        assertFalse(notifyManager.isStatusBarEnabled());
        assertNull(notifications.getNotification(1234));
        box(R.id.setting_statusbars_toggle).performClick();
        assertTrue(notifyManager.isStatusBarEnabled());
        assertNotNull(notifications.getNotification(1234));

        // The charger box writes to the monitor manager and the electricity box to the notify
        // manager; one click on each is expected to turn its setting off.
        BatteryMonitorManager monitor = ManagerFactory.getBatteryMonitorManager();
        box(R.id.setting_charger_toggle).performClick();
        assertFalse(monitor.isSaverTipEnabled());
        box(R.id.setting_electricity_toggle).performClick();
        assertFalse(notifyManager.isChargeTipEnabled());
    }

    /** Lets the wheel go at the given fraction of a row; the unit dialog's OK then stores the unit. */
    private void pickUnitAt(float rows) {
        settings.findViewById(R.id.temperature_parent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewGroup wheel = dialog.findViewById(R.id.main_wv);
        // One row's height, from the wheel's inner group; the scroll stops part way, e.g. 0.7 of a
        // row, and the release lets the wheel snap.
        int height = ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).getHeight();
        wheel.scrollTo(0, (int) (height * rows));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // 500 ms of looper time lets the snap finish before OK reads the selection.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.findViewById(R.id.positive_tv).performClick();
    }

    @Test
    public void theWheelSnapsToTheNearestUnitWhichIsStored() {
        assertEquals("\u2103", unitLabel());
        // 0.7 of a row snaps forward to the second unit, stored as 1; 0.3 snaps back to the first,
        // stored as 0, and the label switches back.
        pickUnitAt(0.7F);
        assertEquals("\u2109", unitLabel());
        assertEquals(1, BatteryNotifyManager.getTemperatureUnit());
        pickUnitAt(0.3F);
        assertEquals("\u2103", unitLabel());
        assertEquals(0, BatteryNotifyManager.getTemperatureUnit());
    }
}
