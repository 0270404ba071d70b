/*
 * Applies the brightness picker's selected name to the custom mode being edited:
 * Brightness.fromName converts it into the entity's screenBrightness field, and the same text is
 * shown on the brightness row.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.entity.BatteryModeEntity;

final class BrightnessPickListener implements View.OnClickListener {
    final CustomModeFragment fragment;
    BrightnessPickListener(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void onClick(View view) {
        String selectedValue = fragment.brightnessPicker.getSelectedItem();
        fragment.modeEntity.screenBrightness = BatteryModeEntity.Brightness.fromName(selectedValue);
        fragment.brightnessItem.setValueText(selectedValue);
    }
}
