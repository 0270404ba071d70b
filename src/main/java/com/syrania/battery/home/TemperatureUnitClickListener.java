/*
 * Positive-button handler for the settings unit picker. It takes the dialog's selected string,
 * shows it in the activity's temperature text, saves it as unit 0 or 1 through the notify manager
 * and refreshes the status bar.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;

final class TemperatureUnitClickListener implements View.OnClickListener{
    final SettingsActivity activity;

        TemperatureUnitClickListener(SettingsActivity settingsActivity) {
                this.activity = settingsActivity;
        }

        @Override
        public final void onClick(View v) {
                String name = activity.temperatureDialog.getSelectedItem();
                AppLog.info(SettingsActivity.TAG, "select name:"+ name);

                activity.selectedUnit = name;
                activity.temperatureText.setText(activity.selectedUnit);
                BatteryNotifyManager notifyManager = (BatteryNotifyManager) ManagerFactory.getManager("notify_battery_mgr");
                // A string that matches neither unit leaves the stored unit unchanged, but the
                // status bar is still refreshed.
                if (activity.selectedUnit.equals("\u2103")) {
                        notifyManager.setTemperatureUnit(0);
                }
                if (activity.selectedUnit.equals("\u2109")) {
                        notifyManager.setTemperatureUnit(1);
                }
                notifyManager.updateStatusBar();
        }
}
