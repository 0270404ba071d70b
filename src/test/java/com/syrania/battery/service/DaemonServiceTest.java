/*
 * Exercises DaemonService under Robolectric by sending battery and power broadcasts and reading
 * back the notifications it posts. setUp starts a fresh app and sends a 50 % unplugged battery
 * state before it creates the service. tearDown destroys the service and checks that it no longer
 * reports itself running. The ongoing notification, id 1234, is inflated from its RemoteViews so
 * its texts can be read. The charge tip, id 100001, depends on the available memory set on the
 * shadow ActivityManager and on the tip switch in BatteryNotifyManager.
 */
package com.syrania.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.onekeyboost.OneKeyBoostActivity;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    private BatteryApp app;
    private NotificationManager notifications;
    private BatteryNotifyManager notifyManager;
    private ServiceController<DaemonService> service;

    @Before
    public void setUp() {
        app = FreshApp.start();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager = (BatteryNotifyManager) ManagerFactory.getManager("notify_battery_mgr");
        // Because the battery state is sent before the service is created, the first ongoing
        // notification already shows 50 % and 31.5 degrees.
        sendBattery(50, 0);
        service = Robolectric.buildService(DaemonService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        // Confirms that destroy clears the running flag.
        assertFalse(DaemonService.isRunning());
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to its receivers before the next assertion
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendBattery(int level, int plugged) {
        // The temperature is in tenths of a degree: 315 shows as 31.5 ℃, and in Fahrenheit as 31.5
        // × 9/5 + 32 = 88.7 ℉.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private String text(View v, int id) {
        TextView tv = (TextView) v.findViewById(id);
        // A hidden view reads as an empty string, which lets the full-charge check assert that the
        // summary is gone.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    private View ongoing() {
        Notification n = shadowOf(notifications).getNotification(1234);
        // Applies the RemoteViews to a new FrameLayout parent to get real views; returns null when
        // no notification with id 1234 is posted.
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void ongoingNotificationFollowsBatteryAndUnitAndOpensTheBoost() {
        assertTrue(DaemonService.isRunning());
        assertFalse(DaemonService.getBatteryState());
        View v = ongoing();
        assertEquals("Battery remaining time", text(v, R.id.csp_noti_title));
        // The numbers depend on the time estimate, so only the shape of the summary is matched.
        assertTrue(text(v, R.id.csp_noti_summary).matches("Remaining \\d+ h \\d+ min"));
        assertEquals("50%", text(v, R.id.csp_noti_battery_tv));
        assertEquals("31.5\u2103", text(v, R.id.csp_noti_temp_tv));
        Notification n = shadowOf(notifications).getNotification(1234);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The intent saved in the PendingIntent shows that the tap opens OneKeyBoostActivity with
        // notify_click.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OneKeyBoostActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("notify_click"));

        // Unit 1 gives Fahrenheit, as the 88.7 reading below confirms.
        notifyManager.setTemperatureUnit(1);
        sendBattery(60, BatteryManager.BATTERY_PLUGGED_AC);
        // Plugging into AC makes getBatteryState true and switches the title to the time-to-full
        // text.
        assertTrue(DaemonService.getBatteryState());
        v = ongoing();
        assertEquals("Charging: time to full", text(v, R.id.csp_noti_title));
        assertEquals("60%", text(v, R.id.csp_noti_battery_tv));
        assertEquals("88.7\u2109", text(v, R.id.csp_noti_temp_tv));
        sendBattery(100, BatteryManager.BATTERY_PLUGGED_AC);
        // At 100 % while plugged in, the title reads Fully charged and the summary is hidden.
        assertEquals("Fully charged", text(ongoing(), R.id.csp_noti_title));
        assertEquals("", text(ongoing(), R.id.csp_noti_summary));
    }

    private void setMemoryAvailable(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void powerConnectedShowsTheMemoryTipAndOpensTheChargingScreen() {
        setMemoryAvailable(Long.MAX_VALUE); // low memory use: no tip
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Low memory use posts no tip, but connecting power still opens the charging screen.
        assertNull(shadowOf(notifications).getNotification(100001));
        assertEquals(ChargingScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setMemoryAvailable(0); // memory use above 65 %
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Notification tip = shadowOf(notifications).getNotification(100001);
        Intent tap = shadowOf(tip.contentIntent).getSavedIntent();
        assertEquals(ShortcutBoostActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("notify_click"));
        // The tip cancels itself on tap and opens ShortcutBoostActivity with notify_click.
        assertTrue((tip.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(ChargingScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The memory tip switch off: no tip.
        notifications.cancelAll();
        notifyManager.setChargeTipEnabled(false);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // All notifications were cancelled above, so null here means that no new tip was posted
        // with the switch off.
        assertNull(shadowOf(notifications).getNotification(100001));
    }
}
