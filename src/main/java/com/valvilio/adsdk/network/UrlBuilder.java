package com.valvilio.adsdk.network;

import android.content.Context;
import android.net.Uri;

import com.valvilio.adsdk.prefs.PrefsStore;

/**
 * Builds ad server URLs from the server URL setting ({@link PrefsStore#getServerUrl}).
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * For example slot "1001" and type "pic" give {server}/ads?slot=1001&type=pic.
     */
    public static String buildUrl(Context context, String slotId, String adType) {
        return Uri.parse(PrefsStore.getServerUrl(context)).buildUpon()
                .appendEncodedPath("ads")
                .appendQueryParameter("slot", slotId)
                .appendQueryParameter("type", adType)
                .build()
                .toString();
    }
}
