/*
 * Checks under Robolectric that the Application built from the manifest is the app class and is
 * reachable through both static accessors, and that starting it does its startup work: the image
 * loader is initialised, a battery receiver is registered for both the system battery-change
 * action and the receiver's own clear-saver action, and the daemon service is started.
 */
package com.syrania.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.service.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BatteryAppStartTest {

    @Test
    public void startUpCreatesAppFromManifestAndRunsItsDuties() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BatteryApp);
        assertSame(app, BatteryApp.getInstance());
        assertSame(app, BatteryApp.getContext());

        // Undo what an earlier test's app did to the process-wide loader, then start again.
        ImageLoader.getInstance().destroy();
        // FreshApp.start clears the cached managers and database helper and reruns onCreate, so
        // the receiver and service checks below see this test's app.
        FreshApp.start();
        assertTrue(ImageLoader.getInstance().isInited());

        int batteryReceivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof BatteryReceiver
                    && w.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)
                    && w.getIntentFilter().hasAction(BatteryReceiver.CLEAR_SAVER_ACTION)) {
                batteryReceivers++;
            }
        }
        // At least one rather than exactly one, because onCreate has run twice here, once when
        // Robolectric set up the app and once through FreshApp.start, and each run may register
        // its own receiver.
        assertTrue(batteryReceivers >= 1);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), service.getComponent().getClassName());
    }
}
