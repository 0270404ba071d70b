/*
 * Slide-menu action that logs an update event, using the fragment's activity as context, and then
 * starts an update check through UpdateChecker.
 */
package com.syrania.battery.home;

import com.syrania.battery.sdk.Analytics;
import com.trigtech.update.UpdateChecker;

final class UpdateClickTask implements SlideMenuAction {
    final SlideMenuFragment fragment;
    UpdateClickTask(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void run() {
        Analytics.logEvent(fragment.getActivity(), "home", "update");
        UpdateChecker.check();
    }
}
