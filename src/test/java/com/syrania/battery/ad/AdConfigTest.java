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

    private static boolean businessPromoShown() {
        PromoAd ad = BusinessAdManager.getInstance().getAd(AdType.HOME_BANNER);
        return ad != null && "Promo".equals(ad.getTitle());
    }

    @Test
    public void loadAndRefreshApplyTheServedConfigAndDefaultsHoldWithoutServer() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        final AdConfig config = AdConfig.getInstance();
        AtomicReference<String> body = new AtomicReference<>();
        HttpServer server = AdTests.serve(body);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config.json";
        server.stop(0);

        config.configUrl = url;
        config.load();
        AdTests.waitFor(() -> !config.loading);
        for (AdType type : AdType.values()) {
            assertTrue(AdConfig.isEnabled(type));
        }
        assertFalse(AdConfig.usePriorityOrder());
        assertFalse(prefs.contains("batmobi"));

        JSONObject business = new JSONObject().put("HOME_BANNER", new JSONObject()
                .put("link", "market://details?id=com.example.promo")
                .put("banner", "drawable://" + R.mipmap.default_ad_cloneit)
                .put("logo", "drawable://" + R.mipmap.default_ad_cloneit)
                .put("txt", new JSONObject().put("title", "Promo").put("body", "Body")));
        body.set(new JSONObject().put("switches", new JSONObject().put("HOME_DIALOG", false))
                .put("batmobi", 100).put("priority", true).put("business", business).toString());
        server = AdTests.serve(body);
        config.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config.json";
        try {
            // The last fetch failed, so refresh() fetches.
            config.refresh();
            AdTests.waitFor(() -> !config.loading);
            AdTests.waitFor(AdConfigTest::businessPromoShown);
            assertFalse(AdConfig.isEnabled(AdType.HOME_DIALOG));
            assertTrue(AdConfig.isEnabled(AdType.HOME_BANNER));
            assertTrue(AdConfig.usePriorityOrder());
            assertEquals(100, prefs.getInt("batmobi", -1));
            assertEquals(business.toString(), prefs.getString("business_data", ""));

            // A fresh config is not fetched again by refresh(), but load() always fetches.
            config.refresh();
            assertFalse(config.loading);
            body.set(new JSONObject().put("batmobi", 30).put("business", business).toString());
            config.load();
            AdTests.waitFor(() -> !config.loading);
            AdTests.waitFor(AdConfigTest::businessPromoShown);
            assertEquals(30, prefs.getInt("batmobi", -1));
            assertTrue(AdConfig.isEnabled(AdType.HOME_DIALOG));
            assertFalse(AdConfig.usePriorityOrder());
        } finally {
            server.stop(0);
            BusinessAdManager.getInstance().clearAds();
        }
    }
}
