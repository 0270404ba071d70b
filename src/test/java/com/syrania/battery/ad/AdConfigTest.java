/*
 * Exercises the ad configuration in two phases on the default shared preferences. First, promo
 * data stored under business_data is loaded while nothing answers the config URL, and the test
 * waits until the business manager hands out that stored promo; every placement stays enabled and
 * priority ordering stays off. Then a loopback server serves a config with one switch, a batmobi
 * share, the priority flag and the same promos, and refresh is retried until the share reaches the
 * preferences.
 */
package com.syrania.battery.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.promo.BusinessAdManager;
import com.syrania.battery.ad.promo.PromoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * True only once the stored HOME_BANNER promo, recognised by its "Promo" title, is handed out,
     * which lets the background part of load be awaited by polling.
     */
    private static boolean businessPromoShown() {
        PromoAd ad = BusinessAdManager.getInstance().getAd(AdType.HOME_BANNER);
        return ad != null && "Promo".equals(ad.getTitle());
    }

    @Test
    public void storedPromosHoldWithoutServerAndRefreshAppliesTheServedConfig() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        final AdConfig config = AdConfig.getInstance();
        JSONObject business = new JSONObject().put("HOME_BANNER", new JSONObject()
                .put("link", "market://details?id=com.example.promo")
                .put("banner", "drawable://" + R.mipmap.default_ad_cloneit)
                .put("logo", "drawable://" + R.mipmap.default_ad_cloneit)
                .put("txt", new JSONObject().put("title", "Promo").put("body", "Body")));

        // Nothing answers at ad_config_url: the stored promos are handed over, the defaults hold.
        prefs.edit().putString("business_data", business.toString()).commit();
        config.load();
        AdTests.waitFor(AdConfigTest::businessPromoShown);
        for (AdType type : AdType.values()) {
            assertTrue(AdConfig.isEnabled(type));
        }
        assertFalse(AdConfig.usePriorityOrder());
        assertFalse(prefs.contains("batmobi"));

        HttpServer server = AdTests.serve(R.string.ad_config_url, new AtomicReference<>(new JSONObject()
                .put("switches", new JSONObject().put("HOME_DIALOG", false))
                .put("batmobi", 100).put("priority", true).put("business", business).toString()));
        try {
            // The last fetch failed, so refresh() fetches.
            AdTests.waitFor(() -> {
                config.refresh();
                return prefs.contains("batmobi");
            });
            // Only HOME_DIALOG was switched off in the served switches; HOME_BANNER, left out of
            // them, stays enabled.
            assertFalse(AdConfig.isEnabled(AdType.HOME_DIALOG));
            assertTrue(AdConfig.isEnabled(AdType.HOME_BANNER));
            assertTrue(AdConfig.usePriorityOrder());
            assertEquals(100, prefs.getInt("batmobi", -1));
        } finally {
            server.stop(0);
            // Clears the promos so the business manager singleton does not carry them into other
            // tests.
            BusinessAdManager.getInstance().clearAds();
        }
    }
}
