package com.syrania.battery.util;

import android.text.TextUtils;

/**
 * String check used by the ad code.
 */
public final class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
