/*
 * Reads the orientation field of the context's current resource configuration and returns it
 * unchanged as an int.
 */
package com.valvilio.adsdk.core;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The current orientation: Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
