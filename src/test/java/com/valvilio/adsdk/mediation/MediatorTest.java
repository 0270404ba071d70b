package com.valvilio.adsdk.mediation;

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
import com.valvilio.adsdk.network.model.MediationResponse;

import org.json.JSONArray;
import org.json.JSONObject;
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
    private final Context context = RuntimeEnvironment.getApplication();

    /** An adapter that answers a moment later as its "mode" param says: fill, fail, or nothing. */
    static void answer(Map<String, String> params, Runnable fill, Runnable fail) {
        calls.add("load " + params.get("id"));
        String mode = params.get("mode");
        if (!mode.equals("silent")) {
            new Handler(Looper.getMainLooper()).post(mode.equals("fill") ? fill : fail);
        }
    }

    static class Ad extends BaseNativeAd {
        final String id;

        Ad(String id) {
            this.id = id;
        }
    }

    public static class NativeAdapter extends CustomEventNative {
        String id;

        public void loadNative(Context c, Map<String, String> p, CustomEventNativeListener l) {
            id = p.get("id");
            answer(p, () -> l.onNativeLoaded(new Ad(id)), () -> l.onNativeFailed("no fill " + id));
        }

        public void registerNativeView(View view) {}

        public void reLoad() {}

        public void unregisterNativeView() {}

        public void destroy() {
            calls.add("destroy " + id);
        }
    }

    public static class BannerAdapter extends CustomEventBanner {
        public void loadBanner(Context c, Map<String, String> p, CustomEventBannerListener l) {
            answer(p, () -> l.onBannerLoaded(new View(c)), () -> l.onBannerFailed("no fill " + p.get("id")));
        }

        public void destroy() {}
    }

    public static class InterstitialAdapter extends CustomEventInterstitial {
        boolean loaded;

        public void loadInterstitial(Context c, Map<String, String> p, CustomEventInterstitialListener l) {
            answer(p, () -> {
                loaded = true;
                l.onInterstitialLoaded();
            }, () -> l.onInterstitialFailed("no fill"));
        }

        public void showInterstitial() {
            calls.add("show");
        }

        public boolean isAdReady() {
            return loaded;
        }

        public void destroy() {}
    }

    public static class MultipleAdapter extends CustomEventMultiple {
        public void loadMultipleAds(Context c, Map<String, String> p, int count, CustomEventMultipleListener l) {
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
    private static MediationResponse config(Object... networks) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < networks.length; i += 3) {
            String className =
                    MediatorTest.class.getName().replace("valvilio", "pingstart") + "$" + networks[i];
            array.put(new JSONObject().put("class_name", className).put("priority", networks[i + 1])
                    .put("params", new JSONObject().put("mode", networks[i + 2])
                            .put("id", networks[i + 2] + "" + networks[i + 1])));
        }
        return new MediationResponse(new JSONObject().put("networks", array));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void setUp() {
        calls.clear();
    }

    @Test
    public void nativeTriesAdaptersInPriorityOrderWithTenSecondsEach() throws Exception {
        MediationResponse rsp = config("NativeAdapter", 3, "fill", "NativeAdapter", 1, "fail",
                "NativeAdapter", 2, "silent");
        AdServer.NativeEvents events = new AdServer.NativeEvents();
        new NativeMediator(context, rsp.getClassNames(), rsp.getPriorities(), rsp.getAdParams(), events)
                .loadNative();
        idle(9);
        assertEquals(Arrays.asList("load fail1", "destroy fail1", "load silent2"), calls);
        assertTrue(events.got.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("load fail1", "destroy fail1", "load silent2", "destroy silent2",
                "load fill3"), calls);
        assertEquals("fill3", ((Ad) events.got.get(0)).id);
        idle(30);
        assertEquals(1, events.got.size());
    }

    @Test
    public void whenAllFailTheLastErrorIsReported() throws Exception {
        MediationResponse rsp = config("BannerAdapter", 1, "fail", "BannerAdapter", 2, "fail");
        AdServer.BannerEvents banner = new AdServer.BannerEvents();
        new BannerMediator(context, rsp.getClassNames(), rsp.getPriorities(), rsp.getAdParams(), banner)
                .loadBanner();
        idle(1);
        assertEquals(Arrays.asList("error:no fill fail2"), banner.got);

        rsp = config("MissingAdapter", 1, "fill", "MultipleAdapter", 2, "silent");
        AdServer.MultipleEvents multiple = new AdServer.MultipleEvents();
        new MultipleMediator(context, rsp.getClassNames(), rsp.getPriorities(), rsp.getAdParams(), 2,
                multiple).loadMultiple();
        idle(10);
        assertEquals(Arrays.asList("error:Time Out"), multiple.got);
    }

    @Test
    public void loadedAdsReachTheListener() throws Exception {
        MediationResponse rsp = config("MissingAdapter", 1, "fill", "InterstitialAdapter", 2, "fill");
        AdServer.InterstitialEvents events = new AdServer.InterstitialEvents();
        InterstitialMediator mediator = new InterstitialMediator(context, rsp.getClassNames(),
                rsp.getPriorities(), rsp.getAdParams(), events);
        mediator.loadInterstitial();
        idle(1);
        assertEquals(Arrays.asList("loaded"), events.got);
        assertTrue(mediator.isAdReady());
        mediator.showInterstitial();
        assertEquals("show", calls.get(calls.size() - 1));

        rsp = config("MultipleAdapter", 1, "fill");
        AdServer.MultipleEvents multiple = new AdServer.MultipleEvents();
        new MultipleMediator(context, rsp.getClassNames(), rsp.getPriorities(), rsp.getAdParams(), 3,
                multiple).loadMultiple();
        idle(1);
        assertEquals(3, ((List<?>) multiple.got.get(0)).size());
    }
}
