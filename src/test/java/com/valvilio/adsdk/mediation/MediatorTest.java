/*
 * Tests the native, banner, interstitial and multiple mediators against adapters defined here. A
 * "mode" param in the mediation config served by AdServer picks each network's behavior. Each test
 * builds a config, loads the mediator and waits until the first adapter call is recorded, then
 * moves the main looper's clock forward with idle so delayed answers and timeouts fire. The static
 * calls list is shared by all adapters and cleared before every load. Together the tests show the
 * lowest priority number tried first, a failed native network destroyed before the next loads, a
 * missing adapter class skipped, and about ten seconds allowed per network.
 */
package com.valvilio.adsdk.mediation;

import static com.valvilio.adsdk.AdServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valvilio.adsdk.AdServer;
import com.valvilio.adsdk.model.BaseNativeAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediatorTest {
    /** "load <id>" and "destroy <id>" of every adapter, in order. */
    static final List<String> calls = new ArrayList<>();
    /**
     * The Robolectric application, also handed to AdServer so PrefsStore points the mediators at
     * the local server.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    /**
     * An adapter that answers as its "mode" param says: a moment later with fill or fail, within
     * its load call (sync), 15 seconds later with a failure (late), or not at all (silent).
     */
    static void answer(Map<String, String> params, Runnable fill, Runnable fail) {
        // Recorded before answering, so load() returns as soon as any adapter has started.
        calls.add("load " + params.get("id"));
        String mode = params.get("mode");
        // sync fails inside the load call itself, before the adapter's load method returns.
        if (mode.equals("sync")) {
            fail.run();
        } else if (mode.equals("late")) {
            // late fails after 15 s, past the mediator's wait, so the banner case sees the
            // mediator's own "Time Out" instead.
            new Handler(Looper.getMainLooper()).postDelayed(fail, 15000);
        } else if (!mode.equals("silent")) {
            // fill and fail answer on the next main-looper turn; any other mode except silent also
            // posts fail, and silent leaves the mediator waiting. A missing mode throws a
            // NullPointerException above.
            new Handler(Looper.getMainLooper()).post(mode.equals("fill") ? fill : fail);
        }
    }

    /**
     * Carries only the id of the network that filled, so tests can tell which one won.
     */
    static class Ad extends BaseNativeAd {
        final String id;

        Ad(String id) {
            this.id = id;
        }
    }

    public static class NativeAdapter extends CustomEventNative {
        String id;

        public void loadNative(Context c, Map<String, String> p, CustomEventNativeListener l) {
            // Kept in a field so destroy can record which network it is tearing down.
            id = p.get("id");
            answer(p, () -> l.onNativeLoaded(new Ad(id)), () -> l.onNativeFailed("no fill " + id));
        }

        public void registerNativeView(View view) {}

        public void reLoad() {}

        public void unregisterNativeView() {}

        public void destroy() {
            // Lets the native test check that a failed network is destroyed before the next one
            // loads.
            calls.add("destroy " + id);
        }
    }

    public static class BannerAdapter extends CustomEventBanner {
        boolean destroyed;

        public void loadBanner(Context c, Map<String, String> p, CustomEventBannerListener l) {
            // A failure that arrives after destroy is dropped, so the late answer does not give a
            // second error after the timeout.
            answer(p, () -> l.onBannerLoaded(new View(c)), () -> {
                if (!destroyed) {
                    l.onBannerFailed("no fill " + p.get("id"));
                }
            });
        }

        public void destroy() {
            destroyed = true;
        }
    }

    public static class InterstitialAdapter extends CustomEventInterstitial {
        boolean loaded;

        public void loadInterstitial(Context c, Map<String, String> p, CustomEventInterstitialListener l) {
            answer(p, () -> {
                // Set before the callback, so isAdReady is already true when the listener runs.
                loaded = true;
                l.onInterstitialLoaded();
            }, () -> l.onInterstitialFailed("no fill"));
        }

        public void showInterstitial() {
            // Recorded so the test can see that showInterstitial was passed on to this adapter.
            calls.add("show");
        }

        public boolean isAdReady() {
            return loaded;
        }

        public void destroy() {}
    }

    public static class MultipleAdapter extends CustomEventMultiple {
        public void loadMultipleAds(Context c, Map<String, String> p, int count, CustomEventMultipleListener l) {
            // count copies of one Ad, copied into an ArrayList because nCopies returns an
            // immutable list.
            answer(p, () -> l.onMultipleLoaded(new ArrayList<>(Collections.nCopies(count, new Ad("m")))),
                    () -> l.onMultipleFailed("no fill"));
        }

        public void reLoad() {}

        public void registerAdView(BaseNativeAd ad, View view) {}

        public void unregisterAdView(BaseNativeAd ad, View view) {}

        public void destroy() {}
    }

    /**
     * Networks given as (class, priority, mode) triples, named as the server names them (under
     * "pingstart"); the id param is mode + priority.
     */
    private static JSONObject config(Object... networks) throws Exception {
        // For example, config("NativeAdapter", 2, "fill") gives one network whose class_name is
        // MediatorTest's name with "valvilio" replaced, plus "$NativeAdapter", with priority 2 and
        // params mode "fill" and id "fill2". Argument counts that are not a multiple of three
        // throw an index error.
        JSONArray array = new JSONArray();
        for (int i = 0; i < networks.length; i += 3) {
            String className =
                    MediatorTest.class.getName().replace("valvilio", "pingstart") + "$" + networks[i];
            // The "" + turns the mode and the int priority into one string id, e.g. "fail" and 1
            // give "fail1".
            array.put(new JSONObject().put("class_name", className).put("priority", networks[i + 1])
                    .put("params", new JSONObject().put("mode", networks[i + 2])
                            .put("id", networks[i + 2] + "" + networks[i + 1])));
        }
        return new JSONObject().put("networks", array);
    }

    private static void idle(int seconds) {
        // idleFor advances the paused main looper's clock and runs the delayed posts that fall due
        // in that span, such as the 15 s late failure or a mediator's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The server answers the networks as the slot's config; waits until the first adapter loads. */
    private <T extends BaseMediator> T load(T mediator, Object... networks) throws Exception {
        // Set before loadAd, since loading starts with the config request asserted in the native
        // test.
        server.answerMediation(config(networks));
        // Clears calls left by earlier loads in the same test, so the await below waits for this
        // mediator's first adapter.
        calls.clear();
        mediator.loadAd();
        // await keeps idling the main looper until the config reply has been handled and an
        // adapter's load has run.
        await(() -> !calls.isEmpty());
        return mediator;
    }

    @Before
    public void setUp() throws Exception {
        calls.clear();
        // A new server per test on its own port, whose URL replaces the one PrefsStore held.
        server = new AdServer(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nativeFallsBackToTheNextNetworkInPriorityOrder() throws Exception {
        AdServer.NativeEvents events = new AdServer.NativeEvents();
        // Priority 2 is listed first, yet fail1 loads first, so order comes from priority and not
        // from list position.
        load(new NativeAdMediator(context, "slot-1", events), "NativeAdapter", 2, "fill",
                "NativeAdapter", 1, "fail");
        // Exactly one request, the mediation config; the adapters never contact the server.
        assertEquals(Arrays.asList("/ads?slot=slot-1&type=mediation"), server.requests);
        assertEquals(Arrays.asList("load fail1", "destroy fail1", "load fill2"), calls);
        assertEquals("fill2", ((Ad) events.got.get(0)).id);
        // Thirty seconds later there is still one event, so no timeout fires after a fill.
        idle(30);
        assertEquals(1, events.got.size());
    }

    @Test
    public void bannerErrorsReachTheListener() throws Exception {
        AdServer.BannerEvents events = new AdServer.BannerEvents();
        load(new BannerAdMediator(context, "slot-1", events), "BannerAdapter", 1, "fail",
                "BannerAdapter", 2, "fail");
        // Both networks fail, but only the last one's error reaches the listener.
        assertEquals(Arrays.asList("error:no fill fail2"), events.got);

        // With the server stopped the config request cannot connect, and the error passed on
        // begins with the exception's class name.
        server.stop();
        AdServer.BannerEvents noConfig = new AdServer.BannerEvents();
        new BannerAdMediator(context, "slot-1", noConfig).loadAd();
        await(() -> !noConfig.got.isEmpty());
        assertTrue(noConfig.got.get(0).toString().startsWith("error:java.net.ConnectException"));
    }

    @Test
    public void interstitialSkipsAMissingAdapterAndShowsTheNext() throws Exception {
        AdServer.InterstitialEvents events = new AdServer.InterstitialEvents();
        InterstitialAdMediator mediator = load(new InterstitialAdMediator(context, "slot-1", events),
                "MissingAdapter", 1, "fill", "InterstitialAdapter", 2, "fill");
        assertEquals(Arrays.asList("loaded"), events.got);
        assertTrue(mediator.isAdReady());
        mediator.showInterstitial();
        assertEquals("show", calls.get(calls.size() - 1));
    }

    @Test
    public void multipleGivesEachNetworkTenSeconds() throws Exception {
        AdServer.MultipleEvents events = new AdServer.MultipleEvents();
        load(new MultipleAdMediator(context, "slot-1", 3, events), "MultipleAdapter", 1, "silent",
                "MultipleAdapter", 2, "fill");
        // The silent network never answers: nothing arrives in 9 s, and in the next second the
        // mediator moves on and the fill network answers within the same idle.
        idle(9);
        assertTrue(events.got.isEmpty());
        idle(1);
        // The size matches the count of 3 given to MultipleAdMediator.
        assertEquals(3, ((List<?>) events.got.get(0)).size());
    }

    @Test
    public void theLastNetworkFailingInItsLoadCallOrLateGivesOneError() throws Exception {
        AdServer.NativeEvents natives = new AdServer.NativeEvents();
        // The four mediators are loaded one after another before any clock advance; the sync
        // failures happen inside their load calls.
        load(new NativeAdMediator(context, "slot-1", natives), "NativeAdapter", 1, "sync");
        AdServer.InterstitialEvents interstitials = new AdServer.InterstitialEvents();
        load(new InterstitialAdMediator(context, "slot-1", interstitials), "InterstitialAdapter", 1, "sync");
        AdServer.MultipleEvents multiples = new AdServer.MultipleEvents();
        load(new MultipleAdMediator(context, "slot-1", 3, multiples), "MultipleAdapter", 1, "sync");
        AdServer.BannerEvents banners = new AdServer.BannerEvents();
        load(new BannerAdMediator(context, "slot-1", banners), "BannerAdapter", 1, "late");
        // Thirty seconds covers both the mediator's wait and the adapter's 15 s late failure,
        // which is dropped after destroy.
        idle(30);
        // The native error carries the id from the adapter's message; the interstitial and
        // multiple adapters send a plain "no fill".
        assertEquals(Arrays.asList("error:no fill sync1"), natives.got);
        assertEquals(Arrays.asList("error:no fill"), interstitials.got);
        assertEquals(Arrays.asList("error:no fill"), multiples.got);
        assertEquals(Arrays.asList("error:Time Out"), banners.got);
    }
}
