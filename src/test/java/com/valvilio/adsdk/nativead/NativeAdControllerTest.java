/*
 * Tests NativeAdController loading apps from AdServer for slot-1 and passing them on according to
 * the listener type set. A native listener gets a BaseNativeAd, a banner listener a NativeAdView,
 * an interstitial listener "loaded", and a multiple listener a list. ShownPackageStore, a
 * "#"-joined record of shown packages, is followed through loads that skip installed and already
 * shown apps, impressions on registered views, and interstitial shows. load() sets up a controller
 * and waits for its first callback, and AdServer's request log shows the impression and click URLs
 * reached.
 */
package com.valvilio.adsdk.nativead;

import static com.valvilio.adsdk.AdServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilio.adsdk.AdServer;
import com.valvilio.adsdk.InterstitialAdActivity;
import com.valvilio.adsdk.inner.model.Ad;
import com.valvilio.adsdk.listener.BaseListener;
import com.valvilio.adsdk.model.BaseNativeAd;
import com.valvilio.adsdk.prefs.ShownPackageStore;
import com.valvilio.adsdk.view.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdControllerTest {
    /**
     * One application per test, so the installed packages and the shown record persist across the
     * loads inside a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * adCount is -1 for the single-ad cases and 2 for the multiple list; the listener is cast
     * because any Events subtype comes in.
     */
    private NativeAdController load(AdServer.Events events, int adCount) {
        NativeAdController controller = new NativeAdController(app, "slot-1", adCount);
        controller.setListener((BaseListener) events);
        controller.loadAd();
        // Returns after the first callback, whether it is an ad or an error.
        await(() -> !events.got.isEmpty());
        return controller;
    }

    /**
     * Casts to the SDK's inner Ad, so it fails if a different BaseNativeAd type is delivered.
     */
    private static String pkg(Object ad) {
        return ((Ad) ad).getPackageName();
    }

    @Test
    public void loadSkipsInstalledAndShownAndDeliversByListenerType() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ShownPackageStore.addShownPackage(app, "com.a");
        // com.installed is installed and com.a is already recorded, so the first candidate left is
        // com.b.
        server.answer("com.installed", "com.a", "com.b", "com.c");

        AdServer.NativeEvents nativeEvents = new AdServer.NativeEvents();
        load(nativeEvents, -1);
        assertEquals("/ads?slot=slot-1&type=pic", server.requests.get(0));
        assertEquals("com.b", pkg(nativeEvents.got.get(0)));

        AdServer.BannerEvents banner = new AdServer.BannerEvents();
        load(banner, -1);
        NativeAdView view = (NativeAdView) banner.got.get(0);
        // The banner view shows the app's call_to_action on its action view and its title
        // somewhere in its tree.
        assertEquals("Install", ((TextView) view.getActionView()).getText().toString());
        assertTrue(AdServer.findText(view, "Title com.b") != null);
        assertEquals("com.a#com.b", ShownPackageStore.getShownPackages(app));

        AdServer.InterstitialEvents interstitial = new AdServer.InterstitialEvents();
        // The interstitial listener only hears "loaded", and the controller then reports that an
        // ad is ready.
        assertTrue(load(interstitial, -1).isAdReady());
        assertEquals(Arrays.asList("loaded"), interstitial.got);

        AdServer.MultipleEvents multiple = new AdServer.MultipleEvents();
        load(multiple, 2);
        List<?> ads = (List<?>) multiple.got.get(0);
        // The list starts again at com.a even though com.a was recorded as shown, and the
        // installed package is still left out.
        assertEquals(Arrays.asList("com.a", "com.b"), Arrays.asList(pkg(ads.get(0)), pkg(ads.get(1))));
    }

    @Test
    public void allShownClearsTheRecordAndAnEmptyOrFailedAnswerIsAnError() {
        server.answer("com.a", "com.b");
        ShownPackageStore.addShownPackage(app, "com.a");
        ShownPackageStore.addShownPackage(app, "com.b");
        AdServer.NativeEvents events = new AdServer.NativeEvents();
        // Every offered package is already shown, so the record is cleared and the first app,
        // com.a, is delivered.
        load(events, -1);
        assertEquals("com.a", pkg(events.got.get(0)));
        assertEquals("", ShownPackageStore.getShownPackages(app));

        // An empty apps list gives an error callback, and isAdReady stays false.
        server.answer();
        AdServer.NativeEvents empty = new AdServer.NativeEvents();
        assertFalse(load(empty, -1).isAdReady());
        assertEquals(Arrays.asList("error:Third-party network failed to provide an ad."), empty.got);

        // With the server stopped, the request fails and the listener gets the same message as for
        // an empty answer.
        server.stop();
        AdServer.NativeEvents failed = new AdServer.NativeEvents();
        load(failed, -1);
        assertEquals(empty.got, failed.got);
    }

    @Test
    public void registeredViewsRecordTheImpressionAndClickThroughTheAd() throws Exception {
        server.answer("com.a");
        AdServer.NativeEvents events = new AdServer.NativeEvents();
        NativeAdController controller = load(events, -1);

        // The views go into a resumed activity's content before they are registered.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText("Title");
        ImageView icon = new ImageView(activity);
        layout.addView(title);
        layout.addView(icon);
        activity.setContentView(layout);
        controller.registerAdView((BaseNativeAd) events.got.get(0), layout);
        // Registering hits the app's impression URL and records com.a as shown.
        await(() -> server.requests.contains("/imp/com.a"));
        assertEquals("com.a", ShownPackageStore.getShownPackages(app));
        // Both children of the registered layout become clickable, not only the layout itself.
        assertTrue(title.isClickable() && icon.isClickable());

        // The click shows an AlertDialog and starts an activity for the app's click_url, and the
        // listener gets "clicked" as its second event.
        title.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(server.url("click/com.a"), opened.getDataString());
        assertEquals("clicked", events.got.get(1));

        // Unregistering empties the title's text and removes its click listener.
        controller.unregisterViews();
        assertEquals("", title.getText().toString());
        assertFalse(title.hasOnClickListeners());

        // A load still pending when the controller is destroyed delivers nothing.
        int before = server.requests.size();
        AdServer.NativeEvents late = new AdServer.NativeEvents();
        NativeAdController pending = new NativeAdController(app, "slot-2");
        pending.setListener(late);
        pending.loadAd();
        // Waits for the request to reach the server without idling the looper, so no answer can be
        // delivered yet; the extra 100 ms gives the reply time to come back before destroy.
        for (int i = 0; i < 500 && server.requests.size() == before; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        pending.destroy();
        // Idling after destroy runs whatever was posted; nothing reaches the listener, and the
        // controller's ads field is null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(late.got.isEmpty());
        assertNull(pending.ads);
    }

    @Test
    public void showInterstitialOpensTheAdAndReportsClickAndClose() {
        server.answer("com.a", "com.b");
        AdServer.InterstitialEvents events = new AdServer.InterstitialEvents();
        NativeAdController controller = load(events, -1);

        // Starts InterstitialAdActivity with the first app, com.a, as the parcelable "ad" extra.
        controller.showInterstitial();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.a", ((Ad) intent.getParcelableExtra("ad")).getPackageName());

        // Built with the same intent, so the activity reads that extra.
        InterstitialAdActivity activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        // The "Install" button reports "clicked" and opens the app's click URL.
        AdServer.findText(activity.getWindow().getDecorView(), "Install").performClick();
        await(() -> events.got.contains("clicked"));
        assertEquals(server.url("click/com.a"), shadowOf(app).getNextStartedActivity().getDataString());

        // "Close" reports "closed" and finishes the activity.
        AdServer.findText(activity.getWindow().getDecorView(), "Close").performClick();
        await(() -> events.got.contains("closed"));
        assertTrue(activity.isFinishing());

        // The app shown is recorded, so the next interstitial shows the next app.
        AdServer.InterstitialEvents next = new AdServer.InterstitialEvents();
        load(next, -1).showInterstitial();
        assertEquals("com.b", ((Ad) shadowOf(app).getNextStartedActivity().getParcelableExtra("ad")).getPackageName());
    }
}
