/*
 * Runnable wrapper that, when run, acts on the held home activity's drawer layout, so the closing
 * can be handed to anything that accepts a Runnable.
 */
package com.syrania.battery.home;

import android.view.Gravity;

final class CloseDrawerTask implements Runnable {
    final HomeTabActivity activity;
    CloseDrawerTask(HomeTabActivity homeTabActivity) {
        activity = homeTabActivity;
    }

    @Override
    public final void run() {
        // Closes the drawer on the start side.
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
