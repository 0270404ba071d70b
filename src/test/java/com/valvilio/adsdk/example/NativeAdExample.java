package com.valvilio.adsdk.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valvilio.adsdk.inner.model.Ad;
import com.valvilio.adsdk.listener.NativeListener;
import com.valvilio.adsdk.model.BaseNativeAd;
import com.valvilio.adsdk.nativead.NativeAdController;
import com.valvilio.adsdk.prefs.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Example of the SDK's use: load a native ad for a slot and register it on a view. A local HTTP
 * server stands in for the ad server and answers with the app given here.
 * Run: mvn -B test -Dtest=NativeAdExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdExample {

    @Test
    public void loadASlotAndRegisterTheAd() throws Exception {
        // The stand-in ad server on 127.0.0.1, answering every slot with this one app.
        JSONObject app = new JSONObject().put("package_name", "com.example.game")
                .put("title", "Example Game").put("description", "A game to try")
                .put("call_to_action", "Install").put("click_url", "https://example.com/game");
        byte[] answer = new JSONObject().put("apps", new JSONArray().put(app)).toString()
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            System.out.println("server got: GET " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.setServerUrl(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        // The SDK's use: a controller for a slot, a NativeListener, the ad registered on a view.
        TextView adView = new TextView(activity);
        activity.setContentView(adView);
        NativeAdController controller = new NativeAdController(activity, "home-slot");
        controller.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(BaseNativeAd ad) {
                adView.setText(((Ad) ad).getTitle());
                controller.registerAdView(ad, adView);
            }

            @Override
            public void onAdError(String error) {
                System.out.println("no ad: " + error);
            }

            @Override
            public void onAdClicked() {
                System.out.println("ad clicked");
            }
        });
        controller.loadAd();

        // The answer arrives on the main thread: run it until the ad is shown, then click it.
        for (int i = 0; i < 500 && adView.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("shown: " + adView.getText());
        adView.performClick();
        controller.destroy();
        server.stop(0);
        assertEquals("Example Game", adView.getText().toString());
    }
}
