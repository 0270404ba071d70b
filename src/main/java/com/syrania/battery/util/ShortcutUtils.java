/*
 * Sends the launcher an install-shortcut broadcast whose target is ShortcutBoostActivity, named
 * from a string resource and using the app icon.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;

public final class ShortcutUtils {
    /**
     * If no launcher handles this action, nothing receives the broadcast and it does nothing.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Asks the launcher for a home-screen icon that opens the one-tap boost screen. The extra
     * shortcut_click tells ShortcutBoostActivity where it was started from.
     */
    public static void createShortcut() {
        Context context = BatteryApp.getContext();
        Intent target = new Intent(context, ShortcutBoostActivity.class);
        target.setAction(Intent.ACTION_MAIN);
        target.putExtra("shortcut_click", true);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_boost_name));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
        // Asks the launcher not to add a second icon when one with this name already exists.
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
    }
}
