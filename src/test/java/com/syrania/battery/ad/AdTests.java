package com.syrania.battery.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.etap.Ad;
import com.sun.net.httpserver.HttpServer;
import com.syrania.battery.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.URI;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support for the ad tests: waiting on the main looper while background threads (OkHttp,
 * image loader, executors) work, the analytics log, installed packages and a loopback server.
 */
public final class AdTests {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** True when Analytics logged "category/action". */
    public static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }

    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A BatMobi ad whose creative is a local bitmap the image loader can decode. */
    public static Ad etapAd(String name, String description, int creativeRes) {
        return new Ad(name, description, "", Collections.singletonMap(Ad.AD_CREATIVE_SIZE_1200x627,
                Arrays.asList("", "drawable://" + creativeRes)));
    }

    /**
     * Starts a server where an URL setting of the app points (ad_config_url or update_check_url,
     * both on this machine) that answers that URL's path with the current body.
     */
    public static HttpServer serve(int urlSetting, final AtomicReference<String> body) throws Exception {
        URI uri = URI.create(RuntimeEnvironment.getApplication().getString(urlSetting));
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
