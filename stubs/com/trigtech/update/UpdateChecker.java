/*
 * Stand-in for com.trigtech.update.UpdateChecker, the vendor's update library, which cannot be had
 * here. check() asks the update endpoint (the setting R.string.update_check_url) for the latest
 * version, a JSON object {"versionCode": <int>}, and compares it with the installed versionCode;
 * hasUpdate() and hasNewVersion() report that one result. No answer means no update.
 * startDownload() downloads an APK through the platform DownloadManager.
 */
package com.trigtech.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateChecker {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile boolean newVersion;

    private UpdateChecker() {
    }

    public static void check() {
        final Context context = BatteryApp.getContext();
        final String url = context.getString(R.string.update_check_url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int latest = 0;
                try {
                    latest = new JSONObject(get(url)).optInt("versionCode", 0);
                } catch (Exception e) {
                    // No answer: no update.
                }
                int installed = 0;
                try {
                    installed = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
                newVersion = latest > installed;
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static boolean hasUpdate() {
        return newVersion;
    }

    public static boolean hasNewVersion() {
        return newVersion;
    }

    public static void startDownload(String pkg, String url, String title, String description) {
        Context context = BatteryApp.getContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, pkg + ".apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
