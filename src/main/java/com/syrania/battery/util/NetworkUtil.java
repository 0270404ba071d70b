package com.syrania.battery.util;

import android.text.TextUtils;

/**
 * String check used by the ad code. The network checks are NetworkUtils.isNetworkConnected.
 */
public final class NetworkUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
