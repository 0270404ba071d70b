/*
 * A slide-menu action that records an analytics event and then opens the About screen, using the
 * owning fragment's activity both as the analytics context and as the intent's source.
 */
package com.syrania.battery.home;

import android.content.Intent;

import com.syrania.battery.sdk.Analytics;

final class AboutClickTask implements SlideMenuAction {
    final SlideMenuFragment fragment;
    AboutClickTask(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void run() {
        Analytics.logEvent(fragment.getActivity(), "home", "about");
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        // Starts the About screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
