package com.syrania.battery.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showIfReadyShowsOnlyALoadedAdAndNotTwiceInFiveMinutes() {
        InterstitialManager manager = InterstitialManager.getInstance(RuntimeEnvironment.getApplication());
        // Nothing loaded: no show, a new request instead (no fill).
        assertFalse(manager.showIfReady());
        idle();

        InterstitialAd.queueAd();
        manager.preloadIfStale();
        idle();
        assertTrue(manager.showIfReady());

        // A fresh ad is loaded, but the last one was shown moments ago.
        InterstitialAd.queueAd();
        manager.preloadIfStale();
        idle();
        assertFalse(manager.showIfReady());
    }
}
