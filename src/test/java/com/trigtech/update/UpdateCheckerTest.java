package com.trigtech.update;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syrania.battery.ad.AdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void checkReportsAHigherVersionCodeFromTheEndpoint() throws Exception {
        // The installed versionCode is 1.
        AtomicReference<String> body = new AtomicReference<>("{\"versionCode\": 2, \"url\": \"http://127.0.0.1/a.apk\"}");
        HttpServer server = AdTests.serve(body);
        UpdateChecker.checkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json";
        try {
            UpdateChecker.check();
            AdTests.waitFor(UpdateChecker::hasUpdate);
            assertTrue(UpdateChecker.hasNewVersion());

            body.set("{\"versionCode\": 1, \"url\": \"http://127.0.0.1/a.apk\"}");
            UpdateChecker.check();
            AdTests.waitFor(() -> !UpdateChecker.hasUpdate() && !UpdateChecker.hasNewVersion());

            body.set("{\"versionCode\": 3}");
            UpdateChecker.check();
            AdTests.waitFor(UpdateChecker::hasNewVersion);
        } finally {
            server.stop(0);
        }
        // No answer: no update.
        UpdateChecker.check();
        AdTests.waitFor(() -> !UpdateChecker.hasUpdate());
    }
}
