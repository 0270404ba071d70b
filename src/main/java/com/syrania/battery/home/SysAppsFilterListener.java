/*
 * Responds to the system-apps filter checkbox by applying its state to the apps adapter and saving
 * that state in preferences under key_filter_sys_apps.
 */
package com.syrania.battery.home;

import android.widget.CompoundButton;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;

final class SysAppsFilterListener implements CompoundButton.OnCheckedChangeListener {
    final AppsTabFragment fragment;
    SysAppsFilterListener(AppsTabFragment appsTabFragment) {
        fragment = appsTabFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The state is read back from the fragment's checkbox instead of from the isChecked
        // argument.
        fragment.appsAdapter.setFilterSystemApps(fragment.filterCheckBox.isChecked());
        PrefUtils.put(BatteryApp.getContext(), "key_filter_sys_apps", fragment.filterCheckBox.isChecked());
    }
}
