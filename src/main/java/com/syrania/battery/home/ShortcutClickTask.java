/*
 * Slide-menu action that logs a shortcut event, using the fragment's activity as context, and then
 * asks ShortcutUtils to create the app shortcut.
 */
package com.syrania.battery.home;

import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.ShortcutUtils;

final class ShortcutClickTask implements SlideMenuAction {
    final SlideMenuFragment fragment;
    ShortcutClickTask(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void run() {
        Analytics.logEvent(fragment.getActivity(), "home", "shortcut");
        ShortcutUtils.createShortcut();
    }
}
