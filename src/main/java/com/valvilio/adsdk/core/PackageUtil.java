/*
 * Checks whether a package is installed by asking the package manager for its info: a successful
 * lookup means installed, and a NameNotFoundException means not.
 */
package com.valvilio.adsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty names return false without any lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
