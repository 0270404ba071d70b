/*
 * Tests AdManager's choice of ad source by share, its single fallback, how a loaded ad binds to a
 * view, and the caching of an ad that arrives after its listener was released. Every checked load
 * goes through the load helper, which writes the batmobi share, makes the manager reread its
 * preferences and idles the main looper, then requires exactly one callback result. Ads are queued
 * on EtapLib or AdLoader before each load, and the After hook releases every placement so the
 * singleton starts each test empty.
 */
package com.syrania.battery.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.etap.Ad;
import com.etap.EtapLib;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig.AdType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each result is stored as {success, item, view}; the assertions expect an item for EtapLib
     * ads and a view for AdMob ads.
     */
    private final List<Object[]> results = new ArrayList<>();
    private int clicks;
    private final NativeAdCallback callback = new NativeAdCallback() {
        @Override
        public void onAdResult(boolean success, NativeAdItem item, View view) {
            results.add(new Object[]{success, item, view});
        }

        @Override
        public void onAdClicked() {
            clicks++;
        }
    };

    /**
     * AdManager is a process-wide singleton, so without releasing each type a listener or cached
     * ad from one test could reach the next.
     */
    @After
    public void releaseAll() {
        for (AdType type : AdType.values()) {
            AdManager.getInstance().release(type);
        }
    }

    /** Loads with the given BatMobi share and returns the one result. */
    private Object[] load(AdType type, int batmobiShare) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("batmobi", batmobiShare).commit();
        // Rereading after the commit makes the new share take effect for this load.
        AdManager.getInstance().readPreferences();
        results.clear();
        AdManager.getInstance().load(type, callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result per load: a fallback has to reuse the same callback once rather than
        // report twice.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void loadPicksSourceByShareAndFallsBackOnce() {
        EtapLib.queueAds(AdTests.etapAd("Name", "Desc", R.mipmap.def_ad_5stars));
        // Share 100 sends HOME_BANNER to EtapLib; the 1200x627 creative list is {"", drawable
        // URL}, and the expected creative is the second, non-empty entry, while the empty icon and
        // the app's own action text pass through.
        NativeAdItem item = (NativeAdItem) load(AdType.HOME_BANNER, 100)[1];
        assertEquals("Name", item.getName());
        assertEquals("Desc", item.getDescription());
        assertEquals("", item.getIcon());
        assertEquals("drawable://" + R.mipmap.def_ad_5stars, item.getCreativeUrl());
        assertEquals(app.getString(R.string.have_a_look), item.getActionText());

        AdLoader.queueAd(new NativeAppInstallAd("Headline", "Body", "Install", null,
                Collections.singletonList(new NativeAd.Image(new ColorDrawable()))));
        // Share 0 sends HOME_BANNER to AdMob first; a filled AdMob ad comes back as a
        // NativeAppInstallAdView holding its headline and action text, with no item.
        Object[] result = load(AdType.HOME_BANNER, 0);
        assertTrue((Boolean) result[0]);
        assertNull(result[1]);
        NativeAppInstallAdView view = (NativeAppInstallAdView) result[2];
        assertEquals("Headline", ((TextView) view.findViewById(R.id.admob_home_headline)).getText());
        assertEquals("Install", ((TextView) view.findViewById(R.id.admob_home_action)).getText());

        // AdMob has no fill, so the same callback goes once to BatMobi; its ad has only a small
        // creative.
        EtapLib.queueAds(new Ad("Small", "d", "http://icon", Collections.singletonMap(
                Ad.AD_CREATIVE_SIZE_320X200, Collections.singletonList("http://small"))));
        // The only creative is the 320x200 one, and the item takes it as its creative URL.
        item = (NativeAdItem) load(AdType.HOME_BANNER, 0)[1];
        assertEquals("Small", item.getName());
        assertEquals("http://small", item.getCreativeUrl());

        // SAVER_BANNER always asks BatMobi.
        EtapLib.queueAds(AdTests.etapAd("Saver", "d", R.mipmap.def_ad_5stars));
        assertEquals("Saver", ((NativeAdItem) load(AdType.SAVER_BANNER, 0)[1]).getName());

        // Nothing anywhere: one failure, after both sources (AdMob, then BatMobi) were asked.
        result = load(AdType.CHARGE_BANNER, 0);
        assertFalse((Boolean) result[0]);
        assertNull(result[1]);
        assertNull(result[2]);
        // SAVER_BANNER has no AdMob fallback.
        assertFalse((Boolean) load(AdType.SAVER_BANNER, 0)[0]);
    }

    @Test
    public void showBindsTheBatMobiAdToItsViewAndReleaseLetsItGo() {
        EtapLib.queueAds(AdTests.etapAd("A", "d", R.mipmap.def_ad_5stars));
        load(AdType.HOME_BANNER, 100);
        View view = new View(app);
        // show binds the loaded EtapLib ad to the given view, so a click on that view reaches the
        // callback's onAdClicked exactly once.
        AdManager.getInstance().show(AdType.HOME_BANNER, view);
        assertTrue(view.performClick());
        assertEquals(1, clicks);

        EtapLib.queueAds(AdTests.etapAd("B", "d", R.mipmap.def_ad_5stars));
        load(AdType.HOME_BANNER, 100);
        view = new View(app);
        AdManager.getInstance().show(AdType.HOME_BANNER, view);
        assertTrue(view.hasOnClickListeners());
        // release takes the click listener off the shown view and drops the ad, so a later show on
        // another view binds nothing.
        AdManager.getInstance().release(AdType.HOME_BANNER);
        assertFalse(view.hasOnClickListeners());
        View other = new View(app);
        AdManager.getInstance().show(AdType.HOME_BANNER, other);
        assertFalse(other.hasOnClickListeners());
    }

    @Test
    public void anAdArrivingWithNoListenerIsCachedUntilRelease() throws Exception {
        EtapLib.queueAds(new Ad("Cached", "d", null, null));
        // The load starts, but its answer is delivered on the main looper, which is idled only
        // after the release below.
        AdManager.getInstance().load(AdType.SAVER_BANNER, callback, null);
        // The listener goes before the answer arrives, so the ad is kept for the next load.
        AdManager.getInstance().release(AdType.SAVER_BANNER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        Thread.sleep(5);

        EtapLib.queueAds(new Ad("Fresh", "d", null, null));
        // The next load gets the cached ad rather than the freshly queued one; after another
        // release the cache is gone and the queued "Fresh" ad is delivered.
        assertEquals("Cached", ((NativeAdItem) load(AdType.SAVER_BANNER, 0)[1]).getName());
        AdManager.getInstance().release(AdType.SAVER_BANNER);
        assertEquals("Fresh", ((NativeAdItem) load(AdType.SAVER_BANNER, 0)[1]).getName());
    }
}
