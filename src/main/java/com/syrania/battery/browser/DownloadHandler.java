/*
 * Passes each WebView download to the system as an ACTION_VIEW intent for its URL, started from
 * the owning activity.
 */
package com.syrania.battery.browser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadHandler implements DownloadListener {

    final BaseBrowserActivity activity;

    DownloadHandler(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("key_exclude", true);
        intent.setData(Uri.parse(url));
        // A new-task flag lets the viewer open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
