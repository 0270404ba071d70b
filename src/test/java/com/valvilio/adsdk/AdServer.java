/*
 * Test helper shared by the SDK tests. Its constructor starts an HTTP server on a free loopback
 * port and writes the base URL into PrefsStore, so SDK requests made afterwards reach it. Tests
 * set answers, run the SDK, read the request log and call stop in teardown. await drives
 * Robolectric's main looper while replies arrive, findText searches a view tree, and the Events
 * classes turn each listener callback into an entry of one list.
 */
package com.valvilio.adsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valvilio.adsdk.listener.BannerListener;
import com.valvilio.adsdk.listener.BaseListener;
import com.valvilio.adsdk.listener.InterstitialListener;
import com.valvilio.adsdk.listener.MultipleListener;
import com.valvilio.adsdk.listener.NativeListener;
import com.valvilio.adsdk.model.BaseNativeAd;
import com.valvilio.adsdk.prefs.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Local stand-in for the ad server on 127.0.0.1: /ads answers {"apps": [...]} made from the
 * packages given to answer(), or with type=mediation the config given to answerMediation(); every
 * request is recorded. Also holds the tests' recording listeners.
 */
public class AdServer {
    /**
     * Each entry is path plus query, in arrival order; the list is copy-on-write because the
     * server's handler thread adds to it while the test thread reads it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * volatile so that an answer set on the test thread is seen by the handler thread; the array
     * is stored as given.
     */
    private volatile String[] packages = {};
    /**
     * Empty until answerMediation is called, so a mediation request made before that gets a 200
     * with no body.
     */
    private volatile String mediation = "";

    public AdServer(Context context) throws IOException {
        // Port 0 lets the OS choose a free port; the second 0 keeps the system default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            // Paths other than /ads, such as the click and impression URLs, get an empty body;
            // type=mediation is matched only as the end of the raw URI.
            byte[] body = !exchange.getRequestURI().getPath().equals("/ads") ? new byte[0]
                    : (uri.endsWith("type=mediation") ? mediation : apps()).getBytes(StandardCharsets.UTF_8);
            // For HttpServer, a length of -1 means no body, while 0 would announce a chunked body
            // of unknown length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PrefsStore.setServerUrl(context, url(""));
    }

    public void answer(String... packages) {
        this.packages = packages;
    }

    /** The answer to a slot's mediation config request, /ads?slot=...&type=mediation. */
    public void answerMediation(JSONObject config) {
        mediation = config.toString();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /**
     * Each app is built from its package name: com.a gives title "Title com.a", description "About
     * com.a", and click and impression URLs here at /click/com.a and /imp/com.a, so tests can see
     * those hits in requests. With no packages the answer is {"apps":[]}.
     */
    private String apps() {
        try {
            JSONArray apps = new JSONArray();
            for (String pkg : packages) {
                apps.put(new JSONObject().put("package_name", pkg).put("title", "Title " + pkg)
                        .put("description", "About " + pkg).put("call_to_action", "Install")
                        .put("click_url", url("click/" + pkg)).put("impression_url", url("imp/" + pkg)));
            }
            return new JSONObject().put("apps", apps).toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep apps() usable inside
            // the handler lambda.
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first TextView whose text equals text; null if there is none. contentEquals
     * accepts any CharSequence, so styled text matches too.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Records every callback: the loaded object, "loaded", "clicked", "closed" or "error:<msg>". */
    public static class Events implements BaseListener {
        /**
         * Entries follow callback order; copy-on-write so the list can be read while callbacks add
         * to it.
         */
        public final List<Object> got = new CopyOnWriteArrayList<>();

        @Override
        public void onAdError(String error) {
            got.add("error:" + error);
        }

        @Override
        public void onAdClicked() {
            got.add("clicked");
        }
    }

    public static class NativeEvents extends Events implements NativeListener {
        @Override
        public void onAdLoaded(BaseNativeAd ad) {
            // The ad itself is stored, so tests cast got.get(0) back to the ad type.
            got.add(ad);
        }
    }

    public static class BannerEvents extends Events implements BannerListener {
        @Override
        public void onAdLoaded(View view) {
            got.add(view);
        }
    }

    public static class InterstitialEvents extends Events implements InterstitialListener {
        @Override
        public void onAdLoaded() {
            got.add("loaded");
        }

        @Override
        public void onAdClosed() {
            got.add("closed");
        }
    }

    public static class MultipleEvents extends Events implements MultipleListener {
        @Override
        public void onAdLoaded(List<BaseNativeAd> ads) {
            // The whole list is one entry; tests read its size through got.get(0).
            got.add(ads);
        }
    }
}
