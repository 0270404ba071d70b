/*
 * Applies the screen-lock picker's selected name to the custom mode being edited: it logs the
 * name, converts it with ScreenLock.fromName into the entity's screenLock field and shows the same
 * text on the screen-lock row.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.BatteryModeEntity;

final class ScreenLockPickListener implements View.OnClickListener {
    final CustomModeFragment fragment;
    ScreenLockPickListener(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void onClick(View view) {
        String selectedValue = fragment.screenLockPicker.getSelectedItem();
        AppLog.debug(CustomModeFragment.TAG, "select name:" + selectedValue);
        fragment.modeEntity.screenLock = BatteryModeEntity.ScreenLock.fromName(selectedValue);
        fragment.screenLockItem.setValueText(selectedValue);
    }
}
