/*
 * Applies the Wi-Fi picker's selected name to the custom mode being edited: it logs the name,
 * converts it with SwitchStatus.fromName into the entity's wifi field and shows the same text on
 * the Wi-Fi row.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.BatteryModeEntity;

final class WifiPickListener implements View.OnClickListener {
    final CustomModeFragment fragment;
    WifiPickListener(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void onClick(View view) {
        String selectedValue = fragment.wifiPicker.getSelectedItem();
        AppLog.debug(CustomModeFragment.TAG, "select name:" + selectedValue);
        fragment.modeEntity.wifi = BatteryModeEntity.SwitchStatus.fromName(selectedValue);
        fragment.wifiItem.setValueText(selectedValue);
    }
}
