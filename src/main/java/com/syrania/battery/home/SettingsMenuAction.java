/*
 * Slide menu action that logs a home/setting analytics event and then opens SettingsActivity. The
 * Intent is built on the application context but started through the owning fragment.
 */
package com.syrania.battery.home;

import android.content.Intent;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;

final class SettingsMenuAction implements SlideMenuAction{
    final SlideMenuFragment fragment ;

        SettingsMenuAction(SlideMenuFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final void run() {
                Analytics.logEvent(BatteryApp.getInstance(),"home", "setting");
                Intent intent = new Intent(BatteryApp.getInstance(), SettingsActivity.class);
                fragment.startActivity(intent);
        }

}
