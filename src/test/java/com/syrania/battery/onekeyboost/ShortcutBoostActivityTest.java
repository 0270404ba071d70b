/*
 * Tests the shortcut boost popup under Robolectric with three launcher apps. The available memory
 * reported by the shadow ActivityManager decides whether a boost is due. When memory is fully
 * used, the test first checks the bookkeeping done at once: title, clock shift, cooldown and
 * battery event. It then feeds an ad and its two images through the listeners, waits for the
 * activity's sequence thread to end, and checks the final result layout. When nothing is in use,
 * it checks that only the remaining time shows and that an outside tap closes the popup. added
 * carries the boost minutes to tearDown.
 */
package com.syrania.battery.onekeyboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShortcutBoostActivityTest {
    private BatteryApp app;
    private final BoostTestSupport bus = new BoostTestSupport();
    private int added;

    @Before
    public void setUp() {
        app = bus.start(3);
    }

    @After
    public void tearDown() {
        bus.stop(added);
    }

    /**
     * Only availMem is set; the other MemoryInfo fields keep their defaults.
     */
    private void setMemoryAvailable(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void shortcutBoostSlidesAppsAwayAndShowsTheResult() throws Exception {
        setMemoryAvailable(0); // all memory in use, so a boost is due
        int before = BoostTestSupport.clockMinutes();
        Intent intent = new Intent(app, ShortcutBoostActivity.class).putExtra("shortcut_click", true);
        ActivityController<ShortcutBoostActivity> controller =
                Robolectric.buildActivity(ShortcutBoostActivity.class, intent).setup();
        final ShortcutBoostActivity activity = controller.get();
        // The thread is kept in a local now, so the wait below still follows it if the field is
        // cleared later, as destroy does in the other test.
        final Thread sequence = activity.thread;

        // The title is ready at once, with the bookkeeping of the boost.
        String title = ((TextView) activity.findViewById(R.id.result_title_tv)).getText().toString();
        Matcher m = Pattern.compile("Battery life extended by (\\d+) min").matcher(title);
        assertTrue(title, m.matches());
        added = Integer.parseInt(m.group(1));
        // The clock has already moved by the title's minutes right after setup, before any
        // animation has run.
        assertEquals(added, BoostTestSupport.clockMinutes() - before);
        assertFalse(BatterySaveTimer.isBoostCooldownOver());
        assertEquals(Collections.singletonList(100), bus.events);

        // Waits up to 10 s of real time until all three launcher apps sit in the container.
        BoostTestSupport.runUntil(() -> activity.freeAppContainer.getChildCount() == 3, 10000);
        // A loaded ad and its two images fill the ad card above the popup.
        new ShortcutAdListener(activity).onAdResult(true,
                BoostTestSupport.adItem("Ad title", "Ad text", "Install"), null);
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Both image listeners get the same 4x4 bitmap; after the ad result and both images,
        // adShown must be true.
        new ShortcutIconLoadListener(activity, activity.adData).onLoadingComplete("icon", null, image);
        new ShortcutBannerLoadListener(activity, activity.adData).onLoadingComplete("img", null, image);
        assertTrue(activity.adShown);
        assertEquals("Ad title", ((TextView) activity.findViewById(R.id.speed_ad_title_tv)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.speed_ad_install_btn)).getText().toString());

        // After the sequence thread ends, three simulated seconds on the main looper let the
        // pending animations finish before the layout is checked.
        BoostTestSupport.runUntil(() -> !sequence.isAlive(), 30000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        boolean killed = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // The |= keeps the flag set once any broadcast matches the clear action.
            killed |= BatteryReceiver.CLEAR_SAVER_ACTION.equals(i.getAction());
        }
        assertTrue(killed);
        assertEquals(0, activity.freeAppContainer.getChildCount());
        assertEquals(View.GONE, activity.scanTextTv.getVisibility());
        assertEquals(View.GONE, activity.allLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.correctViewLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.timeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.closeImg.getVisibility());

        // Tapping the close image finishes the activity; destroy then ends its lifecycle.
        activity.closeImg.performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void noBoostDueShowsRemainingTimeAndOutsideTapCloses() throws Exception {
        // Long.MAX_VALUE bytes free makes the usage effectively zero.
        setMemoryAvailable(Long.MAX_VALUE); // nothing in use, so no boost is due
        ActivityController<ShortcutBoostActivity> controller =
                Robolectric.buildActivity(ShortcutBoostActivity.class).setup();
        ShortcutBoostActivity activity = controller.get();
        Range r = ManagerFactory.getBatteryMonitorManager().getClockPosition(new BatteryStatus());
        assertEquals("Remaining: " + r.getMin() + " h " + r.getMax() + " min",
                ((TextView) activity.findViewById(R.id.result_title_tv)).getText().toString());
        // No boost ran, so the cooldown is over and no battery event was posted.
        assertTrue(BatterySaveTimer.isBoostCooldownOver());
        assertTrue(bus.events.isEmpty());

        // Tapping temp_rl, the area around the popup, finishes the activity.
        activity.findViewById(R.id.temp_rl).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After destroy, the activity's thread field is null.
        assertTrue(activity.thread == null);
    }
}
