/*
 * Sends system broadcasts through the app context and checks BatteryMonitorManager end to end.
 * Listeners bound by a MonitorBinding with a request kind hear events only while bound. The last
 * battery broadcast drives the readouts and level bucket. Time estimates follow level, charger and
 * screen settings. Killing background apps spares the app's own process. send idles the main
 * looper after each broadcast so receivers have run before any assertion.
 */
package com.syrania.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.monitor.ClearSaverListener;
import com.syrania.battery.monitor.PowerListener;
import com.syrania.battery.monitor.ScreenListener;
import com.syrania.battery.util.BatteryTimeEstimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorManagerTest {
    private BatteryApp app;
    private BatteryMonitorManager monitor;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = FreshApp.start();
        monitor = ManagerFactory.getBatteryMonitorManager();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Temperature 315 is in tenths of a degree and voltage 4123 in millivolts, read back as 31.5
     * and 4.123; level over scale gives the percentage, e.g. 40 of 50 is 80%.
     */
    private void sendBattery(int level, int scale, int plugged) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /**
     * The estimate ranges hold hours in min and minutes in max, so 9h41 becomes 9 * 60 + 41 = 581.
     */
    private static int minutes(Range r) {
        return r.getMin() * 60 + r.getMax();
    }

    @Test
    public void batteryAndPowerBroadcastsReachBoundListenersAndReadouts() {
        BatteryListener battery = new BatteryListener() {
            @Override public void onBatteryChanged(BatteryStatus s) { heard.add("changed " + s.getLevel() + "/" + s.getScale()); }
            @Override public void onBatteryLow(BatteryStatus s) { heard.add("low"); }
            @Override public void onBatteryOkay(BatteryStatus s) { heard.add("okay"); }
        };
        PowerListener power = new PowerListener() {
            @Override public void onPowerConnected(BatteryStatus s) { heard.add("connected"); }
            @Override public void onPowerDisconnected(BatteryStatus s) { heard.add("disconnected"); }
        };
        ScreenListener screen = new ScreenListener() {
            @Override public void onScreenOn() { heard.add("on"); }
            @Override public void onScreenOff() { heard.add("off"); }
        };
        MonitorBinding batteryBinding = new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, battery);
        MonitorBinding powerBinding = new MonitorBinding(BatteryReceiver.REQUEST_POWER, power);
        MonitorBinding screenBinding = new MonitorBinding(BatteryReceiver.REQUEST_SCREEN, screen);
        monitor.startEvent(batteryBinding);
        monitor.startEvent(powerBinding);
        monitor.startEvent(screenBinding);

        sendBattery(40, 50, BatteryManager.BATTERY_PLUGGED_USB);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Each bound listener hears only its own kind, in send order; the battery change carries
        // level and scale as sent.
        assertEquals(Arrays.asList("changed 40/50", "connected", "disconnected", "off"), heard);
        monitor.stopEvent(screenBinding);

        assertEquals(40, monitor.getLevel());
        assertEquals(50, monitor.getScale());
        assertEquals(31.5f, monitor.getTemperature(), 0.001f);
        assertEquals(4.123f, monitor.getVoltage(), 0.0001f);
        assertEquals("Li-ion", monitor.getBatteryTechnology());
        assertEquals(1, monitor.getLevelBucket()); // 80 %

        monitor.stopEvent(batteryBinding);
        monitor.stopEvent(powerBinding);
        // With every binding stopped these broadcasts reach no listener, so heard stays at 4, yet
        // the readouts still follow them and the bucket drops to 0.
        sendBattery(10, 50, 0);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(4, heard.size());
        assertEquals(0, monitor.getLevelBucket()); // 20 %
    }

    @Test
    public void estimatesFollowLevelKindSettingsAndOffset() {
        // Manual brightness at 255 and a 10-minute timeout fix the setting minutes for the first
        // checks.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        sendBattery(50, 100, BatteryManager.BATTERY_PLUGGED_AC);

        // At 50 % and 3200 per kind unit (165, 840, 580, 900, 520, 620) the bases are
        // 9h41, 1h54, 2h45, 1h46, 3h04 and 2h34; the setting minutes are the same for each kind.
        int clock = minutes(monitor.getClockPosition(new BatteryStatus()));
        // The setting minutes cancel out, so each difference is between bases: 581 - 114 here,
        // from 9h41 and 1h54.
        assertEquals(581 - 114, clock - minutes(monitor.getBatteryPosition(new BatteryStatus())));
        assertEquals(581 - 165, clock - minutes(monitor.getChargePosition(new BatteryStatus())));
        assertEquals(581 - 106, clock - minutes(monitor.getTextPosition(new BatteryStatus())));
        assertEquals(581 - 184, clock - minutes(monitor.getTemperaturePosition(new BatteryStatus())));
        assertEquals(581 - 154, clock - minutes(monitor.getLevelPosition(new BatteryStatus())));

        sendBattery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        // At 100% the clock base is 3200 / 165 = 19.39 h, or 19h23 = 1163 minutes, which is 582
        // more than at 50%.
        assertEquals(1163 - 581, minutes(monitor.getClockPosition(new BatteryStatus())) - clock);
        clock += 1163 - 581;

        // Auto brightness adds 15 instead of 5 minutes; a 15 s timeout 41 instead of 10.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        // Both changes together add 10 + 31 = 41 minutes over the last clock value.
        assertEquals(10 + 31, minutes(monitor.getClockPosition(new BatteryStatus())) - clock);

        // An offset that brings the minutes to exactly 60 carries them into a whole hour.
        int offset = 60 - monitor.getClockPosition(new BatteryStatus()).getMax();
        // The offset is taken back right after the read so later checks see unshifted estimates;
        // carried has 0 minutes and a total larger by exactly the offset.
        BatteryTimeEstimator.addOffsetMinutes(offset);
        Range carried = monitor.getClockPosition(new BatteryStatus());
        BatteryTimeEstimator.addOffsetMinutes(-offset);
        assertEquals(0, carried.getMax());
        assertEquals(10 + 31 + offset, minutes(carried) - clock);

        // Time to full at 40 %: 1920 left, by 950 on AC and by 700 otherwise.
        sendBattery(40, 100, BatteryManager.BATTERY_PLUGGED_AC);
        // 1920 / 950 = 2.02 h, read as 2h1; on USB 1920 / 700 = 2.74 h, read as 2h44.
        Range full = monitor.getIndicatorPosition();
        assertEquals(2, full.getMin());
        assertEquals(1, full.getMax());
        sendBattery(40, 100, BatteryManager.BATTERY_PLUGGED_USB);
        full = monitor.getIndicatorPosition();
        assertEquals(2, full.getMin());
        assertEquals(44, full.getMax());
    }

    @Test
    public void killBackgroundAppsSparesOwnProcessAndAnnouncesClearSaver() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One process carries the app's own package at pid 4100; the other two belong to other
        // packages.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 4100, new String[] {app.getPackageName()}),
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 4101, new String[] {"com.example.mail"}),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4102, new String[] {"com.example.game"})));
        // Clears the kill record so only kills from this call are seen.
        ShadowProcess.clearKilledProcesses();
        monitor.startEvent(new MonitorBinding(BatteryReceiver.REQUEST_CLEAR, new ClearSaverListener() {
            @Override public void onClearSaverFinish(BatteryStatus s) { heard.add("cleared"); }
        }));

        monitor.killBackgroundApps();
        // Idling lets the clear-finish callback reach the bound listener before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowProcess.wasKilled(4100));
        assertTrue(ShadowProcess.wasKilled(4101));
        assertTrue(ShadowProcess.wasKilled(4102));
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses, here
        // the last of the other two.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(Arrays.asList("cleared"), heard);
    }
}
