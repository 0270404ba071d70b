/*
 * Click listener that copies the checked state of the setting activity's chargeTipSwitch into the
 * battery monitor after each click, so the monitor's charge-tip switch follows the control.
 */
package com.syrania.battery.chargescreen;

import android.view.View;

import com.syrania.battery.manager.BatteryMonitorManager;

final class ChargingSettingClickListener
  implements View.OnClickListener
{
  final ChargingScreenSettingActivity setting;
  final BatteryMonitorManager batteryMonitor;

  ChargingSettingClickListener(ChargingScreenSettingActivity setting, BatteryMonitorManager batteryMonitor)
  {
    this.setting = setting;
    this.batteryMonitor = batteryMonitor;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.batteryMonitor.setChargeTipSwitch(this.setting.chargeTipSwitch.isChecked());
  }
}
