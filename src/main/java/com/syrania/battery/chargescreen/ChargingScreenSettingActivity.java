/*
 * Shows a titled toolbar and one switch. The switch starts from
 * BatteryMonitorManager.isSaverTipEnabled, and its clicks go to ChargingSettingClickListener,
 * which gets this activity and the same manager.
 */
package com.syrania.battery.chargescreen;

import android.os.Bundle;
import android.widget.Switch;

import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;

/**
 * Settings of the charging screen: one switch that turns the screen on or off.
 */
public class ChargingScreenSettingActivity extends BaseActivity {

    Switch chargeTipSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_screen_setting);

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.css_toolbar);
        toolbar.setTitle(R.string.csp_setting_title);

        BatteryMonitorManager batteryMonitor = ManagerFactory.getBatteryMonitorManager();
        chargeTipSwitch = (Switch) findViewById(R.id.css_charge_tip_switch);
        chargeTipSwitch.setChecked(batteryMonitor.isSaverTipEnabled());
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above does not fire it. Only a tap by the user does.
        chargeTipSwitch.setOnClickListener(new ChargingSettingClickListener(this, batteryMonitor));
    }
}
