/*
 * Drives the charging screen with a paused Choreographer, a fresh app and a sticky battery
 * broadcast at 50% on AC. The first test starts the daemon service and the screen, waits for
 * bubbles, checks the clock, date, level, remaining-time and stage texts and the battery fill,
 * then raises the level to 90. The second checks that the slide hint redraws and that moving the
 * pager to its blank first page finishes the activity. The third turns the charging screen off in
 * its settings and checks that plugging in then opens nothing.
 */
package com.syrania.battery.chargescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.FreshApp;
import com.syrania.battery.R;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.onekeyboost.BoostTestSupport;
import com.syrania.battery.service.DaemonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenActivityTest {
    private BatteryApp app;

    @Before
    public void setUp() {
        // Animation frames wait for the test to advance the clock instead of running ahead.
        ShadowChoreographer.setPaused(true);
        // The app is restarted before the broadcast, so the receiver that onCreate registers for
        // this test's app is the one that gets it.
        app = FreshApp.start();
        FreshApp.battery(app, 50, BatteryManager.BATTERY_PLUGGED_AC);
    }

    /** The bubbles that the view draws now. */
    private static int drawnBubbles(View bubbles) {
        // The anonymous Canvas counts drawCircle calls instead of drawing, so the result is the
        // number of circles drawn in one pass; the one-element array lets the inner class update
        // it.
        int[] count = {0};
        bubbles.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                count[0]++;
            }
        });
        return count[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chargingPageShowsClockLevelStageBubblesAndFollowsTheBattery() throws Exception {
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class).create();
        ActivityController<ChargingScreenActivity> controller =
                Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        final ChargingScreenActivity activity = controller.get();
        // Bubbles appear only after animation frames have run, so the test advances until the
        // first bubble view exists and draws at least one circle, within the limit passed.
        BoostTestSupport.runUntil(() -> activity.findViewById(R.id.csp_bubble_view_1) != null
                && drawnBubbles(activity.findViewById(R.id.csp_bubble_view_1)) > 0, 10000);
        final View page = activity.findViewById(R.id.csp_time_tv).getRootView();

        // The pattern accepts both a 24-hour time and a 12-hour time with AM or PM, so either
        // clock setting passes.
        assertTrue(text(page, R.id.csp_time_tv).matches("\\d{1,2}:\\d{2}( [AP]M)?"));
        assertTrue(text(page, R.id.csp_date_tv).matches("\\d{4}/\\d{1,2}/\\d{2} (Sun|Mon|Tue|Wed|Thu|Fri|Sat)"));
        assertEquals("50", text(page, R.id.csp_battery_level_tv));
        assertTrue(text(page, R.id.csp_battery_time_remain).matches("Full in \\d+ h \\d+ min"));
        assertEquals("Continuous charging", text(page, R.id.csp_battery_status));
        ClipDrawable fill = (ClipDrawable) ((ImageView) page.findViewById(R.id.csp_battery_iv)).getDrawable();
        // ClipDrawable levels run from 0 to 10000, so a 50% charge is level 5000.
        assertEquals(5000, fill.getLevel());
        assertNotEquals(0f, page.findViewById(R.id.fcs_charge_gradient_v).getAlpha(), 0f);

        // A new sticky broadcast at 90% updates the page during the looper idle inside
        // FreshApp.battery; at this level the stage text becomes trickle charging.
        FreshApp.battery(app, 90, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("90", text(page, R.id.csp_battery_level_tv));
        assertEquals("Trickle charging", text(page, R.id.csp_battery_status));
        // The per-second update redraws the page on the main thread.
        ((TextView) page.findViewById(R.id.csp_battery_level_tv)).setText("");
        BoostTestSupport.runUntil(() -> "90".equals(text(page, R.id.csp_battery_level_tv)), 10000);

        // Takes the activity through pause, stop and destroy and destroys the service, ending what
        // both started before the next test.
        controller.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void slideHintMovesAndSwipingToTheBlankPageFinishes() throws Exception {
        ActivityController<ChargingScreenActivity> controller =
                Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        ChargingScreenActivity activity = controller.get();
        View hint = activity.findViewById(R.id.csp_slide_view);
        // Clearing the flag first means wasInvalidated only turns true for a redraw made after
        // setup.
        shadowOf(hint).clearWasInvalidated();
        BoostTestSupport.runUntil(() -> shadowOf(hint).wasInvalidated(), 10000);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.csp_view_pager);
        // The pager opens on page 1, so page 0 is the blank page to its left.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Idling 100 ms of main-looper time lets the page change be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void settingsSwitchTurnsTheChargingScreenOff() {
        ActivityController<ChargingScreenActivity> screen =
                Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.get().findViewById(R.id.csp_setting_ll).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenSettingActivity.class.getName(), intent.getComponent().getClassName());
        screen.pause().stop().destroy();

        ChargingScreenSettingActivity settings =
                Robolectric.buildActivity(ChargingScreenSettingActivity.class, intent).setup().get();
        // The switch starts checked, and one click turns it off, which the battery monitor manager
        // then reports as the saver tip being disabled.
        assertTrue(settings.chargeTipSwitch.isChecked());
        settings.chargeTipSwitch.performClick();
        assertFalse(ManagerFactory.getBatteryMonitorManager().isSaverTipEnabled());

        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class).create();
        // With the switch off and the daemon service running, a power-connected broadcast is
        // expected to start no activity.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }
}
