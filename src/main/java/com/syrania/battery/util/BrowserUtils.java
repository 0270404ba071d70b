package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {
    /**
     * Opens the URL in an outside browser. NEW_TASK lets an application context start it.
     */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
