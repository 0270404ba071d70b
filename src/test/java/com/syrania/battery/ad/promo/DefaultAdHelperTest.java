/*
 * Checks the default cross-promo picker and its click. With three packages installed, the pick is
 * expected to be the rate-this-app promo, and clicking it opens the app's market page with a
 * referrer, aimed at the store package, and logs the click. When the store accepts only http
 * links, a second click is expected to fall back to the web store page for the same app.
 */
package com.syrania.battery.ad.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrania.battery.R;
import com.syrania.battery.ad.AdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdHelperTest {

    @Test
    public void pickSkipsInstalledAppsAndAClickOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        AdTests.install("com.trigtech.privateme");
        AdTests.install("com.syrania.lock");
        AdTests.install("com.trigtech.cloneit");
        // The three installed packages are skipped, which leaves the star promo with its title and
        // icon resource.
        PromoAd ad = DefaultAdHelper.pickDefaultAd();
        assertEquals(app.getString(R.string.default_ad_star), ad.getTitle());
        assertEquals(R.mipmap.def_ad_5stars, ad.getIconRes());

        AdTests.install("com.android.vending");
        ad.callback.onClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName() + "&referrer=utm_source=batterysaver",
                market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(AdTests.logged("adcli_bg/5star_cli"));

        // The store takes only web links: the market link fails and the web page opens.
        shadowOf(app).checkActivities(true);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Web");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, web);
        ad.callback.onClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
