/*
 * Robolectric tests for two app ad views, HomeBannerAd and ChargeAd, as inflated from their app
 * layouts. Each test first checks the built-in promo and its "adcli_bg/5star" show and click log
 * events. It then queues an ad on EtapLib, calls loadAd and waits through AdTests until the show
 * event is logged. Last, it clicks the ad, sees the promo come back and a fresh load replace it.
 * setUp marks three packages as installed so the promo shown is predictable, and each test ends
 * with releaseAd.
 */
package com.syrania.battery.view.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etap.EtapLib;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewsTest {
    /**
     * A fresh Activity per test, driven to the resumed state by setup(); every view below is built
     * with it as context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Only the rate-us promo is left among the default cross-promos.
        AdTests.install("com.trigtech.privateme");
        AdTests.install("com.syrania.lock");
        AdTests.install("com.trigtech.cloneit");
        // The activity is built after the installs, and the views show their promo as soon as they
        // are inflated, so the installs must come first.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the text of the TextView with this id under root; a missing id gives a
     * NullPointerException, and a view of another type gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeBannerShowsThePromoThenALoadedAdAndReloadsOnClick() throws Exception {
        RelativeLayout parent = new RelativeLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.home_ad_layout, parent, true);
        final HomeBannerAd banner = parent.findViewById(R.id.banner_ad);
        // No load has run yet, so the promo image and its logged show event come from inflation
        // alone.
        assertNotNull(((ImageView) banner.findViewById(R.id.def_iv)).getDrawable());
        assertTrue(AdTests.logged("adcli_bg/5star_show"));
        banner.findViewById(R.id.def_bg).performClick();
        assertTrue(AdTests.logged("adcli_bg/5star_cli"));

        // The queued ad has name N1, description D1 and an app mipmap as its image; the home
        // banner puts D1 into its headline, while ChargeAd below puts N1 there.
        EtapLib.queueAds(AdTests.etapAd("N1", "D1", R.mipmap.default_ad_cloneit));
        banner.loadAd();
        // The load finishes asynchronously, so waitFor polls until the show event is logged before
        // any view is read.
        AdTests.waitFor(() -> AdTests.logged("adclick/home_adshow"));
        assertEquals("D1", text(banner, R.id.contentad_headline));
        assertEquals(activity.getString(R.string.have_a_look), text(banner, R.id.contentad_action));
        assertNotNull(((ImageView) banner.findViewById(R.id.contentad_image)).getDrawable());

        // Queued before the click, because the click itself starts the reload that is expected to
        // show D2.
        EtapLib.queueAds(AdTests.etapAd("N2", "D2", R.mipmap.default_ad_privateme));
        banner.findViewById(R.id.ad_container).performClick();
        assertTrue(AdTests.logged("adclick/home_cli"));
        // Right after the click, before the reload finishes, the promo background is visible
        // again.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.def_bg).getVisibility());
        AdTests.waitFor(() -> "D2".equals(text(banner, R.id.contentad_headline)));
        banner.releaseAd();
    }

    @Test
    public void chargeAdShowsThePromoThenALoadedAdAndReloadsOnClick() throws Exception {
        // The whole charging screen is inflated with no parent, and the ChargeAd is found by id
        // inside it.
        View screen = LayoutInflater.from(activity).inflate(R.layout.fg_charging_screen, null);
        ChargeAd ad = screen.findViewById(R.id.banner_ad);
        String promoTitle = activity.getString(R.string.default_ad_star);
        // The promo uses the same headline view that a loaded ad later fills, so the title is
        // checked there.
        assertEquals(promoTitle, text(ad, R.id.contentad_headline));
        assertTrue(AdTests.logged("adcli_bg/5star_show"));
        View nativeContainer = ad.findViewById(R.id.ad_native_container);
        // The native container takes the clicks both for the promo and for a loaded ad; which log
        // event fires depends on what is showing.
        nativeContainer.performClick();
        assertTrue(AdTests.logged("adcli_bg/5star_cli"));

        EtapLib.queueAds(AdTests.etapAd("N1", "D1", R.mipmap.default_ad_cloneit));
        ad.loadAd();
        AdTests.waitFor(() -> AdTests.logged("adclick/screen_adshow"));
        // ChargeAd splits the queued ad: the name N1 goes to the headline and the description D1
        // to its own view.
        assertEquals("N1", text(ad, R.id.contentad_headline));
        assertEquals("D1", text(ad, R.id.contentad_des));
        assertEquals(activity.getString(R.string.have_a_look), text(ad, R.id.contentad_action));

        // The click puts the promo back and reloads; this time only AdMob has an ad.
        AdLoader.queueAd(new NativeContentAd("H", "B", "Open", null,
                Collections.singletonList(new NativeAd.Image(new ColorDrawable()))));
        nativeContainer.performClick();
        assertTrue(AdTests.logged("adclick/screen_cli"));
        // The promo title is back synchronously, before the second load has finished.
        assertEquals(promoTitle, text(ad, R.id.contentad_headline));
        final ViewGroup admob = ad.findViewById(R.id.admob_charge_container);
        // The second ad renders into its own container, which only becomes VISIBLE once that ad
        // has loaded.
        AdTests.waitFor(() -> admob.getVisibility() == View.VISIBLE);
        assertEquals("H", text(admob, R.id.admob_charge_headline));
        assertEquals("Open", text(admob, R.id.admob_charge_action));
        assertEquals(View.INVISIBLE, nativeContainer.getVisibility());
        ad.releaseAd();
    }
}
