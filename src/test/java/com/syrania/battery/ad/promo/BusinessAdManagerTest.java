package com.syrania.battery.ad.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdManagerTest {

    @Test
    public void loadParsesPromosAndGetAdGivesThemUntilTheAppIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String image = "drawable://" + R.mipmap.default_ad_applock;
        JSONObject data = new JSONObject()
                .put("HOME_BANNER", new JSONObject()
                        .put("link", "intent://details?id=com.example.promo#Intent;scheme=market;"
                                + "component=com.example/.Evil;S.fpkg=com.example.promo;end")
                        .put("banner", image).put("logo", image)
                        .put("txt", new JSONObject().put("title", "Promo").put("body", "Try it")))
                .put("CHARGE_BANNER", new JSONObject()
                        .put("link", "http://127.0.0.1/promo.apk#Intent;action=android.intent.action.VIEW;"
                                + "B.download=true;S.fpkg=com.example.dl;end")
                        .put("banner", image));
        // The store is installed first so the market click can be expected to target it by
        // package.
        AdTests.install("com.android.vending");
        final BusinessAdManager manager = BusinessAdManager.getInstance();
        manager.load(data);
        // load works in the background; the test polls the manager's loading flag until it drops.
        AdTests.waitFor(() -> !manager.loading);

        PromoAd promo = manager.getAd(AdType.HOME_BANNER);
        assertEquals(PromoAd.PROMO_BUSINESS, promo.type);
        assertEquals("Try it", promo.getBody());
        assertNotNull(promo.getBanner());
        promo.onShow();
        assertTrue(AdTests.logged("adcli_business/Promo_show"));
        promo.callback.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promo", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
        // The component named in the link does not survive into the started intent.
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(AdTests.logged("adcli_business/Promo_cli"));

        // A download link goes to the download manager instead.
        manager.getAd(AdType.CHARGE_BANNER).callback.onClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request, for the link without its #Intent part, carrying the app's update
        // description.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1/promo.apk", shadowOf(request).getUri().toString());
        assertEquals(app.getString(R.string.update_notify_des), shadowOf(request).getDescription());

        // Once the promoted app is installed, and for a placement without data, the default
        // cross-promo comes instead.
        AdTests.install("com.example.promo");
        // After com.example.promo is installed, HOME_BANNER no longer returns the business promo,
        // and SAVER_BANNER, absent from the data, does not get one either.
        assertTrue(manager.getAd(AdType.HOME_BANNER).type != PromoAd.PROMO_BUSINESS);
        assertTrue(manager.getAd(AdType.SAVER_BANNER).type != PromoAd.PROMO_BUSINESS);
        // Clears the singleton's promos for later tests.
        manager.clearAds();
    }
}
