/*
 * Settings screen with three toggles and a temperature unit picker. onCreate fetches the notify
 * and monitor managers, attaches listeners and then sets each checkbox from stored state. Each
 * toggle change goes through onCheckedChanged to the matching manager setter. Tapping the unit
 * row, its text or its arrow opens a WheelPickerDialog, and the dialog's positive button hands the
 * choice to TemperatureUnitClickListener, which writes back into this activity's package-visible
 * fields.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.service.DaemonService;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面。
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Package-visible so TemperatureUnitClickListener logs under the same tag.
     */
    static final String TAG = SettingsActivity.class.getSimpleName();
    private CheckBox statusBarsToggle;
    private CheckBox chargerToggle;
    /**
     * temperatureText, temperatureDialog and selectedUnit are package-visible because
     * TemperatureUnitClickListener reads and writes them.
     */
    TextView temperatureText;
    private ImageView goIcon;
    private CheckBox electricityToggle;
    private BatteryNotifyManager notifyManager;


    private String title;
    private CommonToolbar toolbar;
     WheelPickerDialog temperatureDialog;
    private List<String> temperatureUnits;
     String selectedUnit;
    private BatteryMonitorManager monitorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        title = getResources().getString(R.string.slide_setting);
        notifyManager = (BatteryNotifyManager) ManagerFactory.getManager("notify_battery_mgr");
        monitorManager = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        toolbar = (CommonToolbar) this.findViewById(R.id.comm_bar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        statusBarsToggle = (CheckBox) this.findViewById(R.id.setting_statusbars_toggle);
        chargerToggle = (CheckBox) this.findViewById(R.id.setting_charger_toggle);
        temperatureText = (TextView) this.findViewById(R.id.setting_temperature_text);
        goIcon = (ImageView) this.findViewById(R.id.setting_go_iv);
        electricityToggle = (CheckBox) this.findViewById(R.id.setting_electricity_toggle);
        // A stored unit of 0 shows the first unit string; any other value shows the second.
        if (BatteryNotifyManager.getTemperatureUnit() == 0) {
            temperatureText.setText("\u2103");
        } else {
            temperatureText.setText("\u2109");
        }
        statusBarsToggle.setOnCheckedChangeListener(this);
        chargerToggle.setOnCheckedChangeListener(this);
        temperatureText.setOnClickListener(this);
        goIcon.setOnClickListener(this);
        electricityToggle.setOnCheckedChangeListener(this);
        View temperatureParent = findViewById(R.id.temperature_parent);
        temperatureParent.setOnClickListener(this);
        // Listeners are attached before these setChecked calls, so a stored value that differs
        // from the checkbox's current state fires onCheckedChanged and saves the same value again;
        // for the status bar toggle this also shows or cancels the notification.
        statusBarsToggle.setChecked(notifyManager.isStatusBarEnabled());
        electricityToggle.setChecked(notifyManager.isChargeTipEnabled());
        temperatureText.setText(BatteryNotifyManager.getTemperatureUnit() == 0 ? "\u2103" : "\u2109");
        chargerToggle.setChecked(monitorManager.isSaverTipEnabled());
        // These are the same two strings TemperatureUnitClickListener compares the selection
        // against, so changing one here needs the same change there.
        temperatureUnits = new ArrayList<>();
        temperatureUnits.add("\u2103");
        temperatureUnits.add("\u2109");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temperature_parent:
            case R.id.setting_temperature_text:
            case R.id.setting_go_iv:
                // The dialog is built once and reused, so the item list, title and positive
                // listener are set only on the first tap.
                if (temperatureDialog == null) {
                    temperatureDialog = new WheelPickerDialog(this);
                    temperatureDialog.setItems(temperatureUnits);
                    temperatureDialog.setTitle(getString(R.string.setting_temperature_unit_title));
                    temperatureDialog.setPositiveListener(new TemperatureUnitClickListener(this));
                }
                temperatureDialog.show();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_statusbars_toggle:
                AppLog.debug(TAG, "setting_statusbars_toggle" + isChecked);
                notifyManager.setStatusBarEnabled(isChecked);
                // Turning the toggle off cancels the notification at once. Turning it on shows the
                // notification only if DaemonService reports running; otherwise only the enabled
                // flag is saved.
                if (!isChecked) {
                    notifyManager.cancelNotification();
                } else {
                    if(DaemonService.isRunning()) {
                        notifyManager.showStatusBar();
                    }
                }
                break;
            case R.id.setting_charger_toggle:
                AppLog.debug(TAG, "setting_charger_toggle" + isChecked);
                monitorManager.setChargeTipSwitch(isChecked);
                break;
            case R.id.setting_electricity_toggle:
                AppLog.debug(TAG, "setting_electricity_toggle" + isChecked);
                notifyManager.setChargeTipEnabled(isChecked);
                break;
        }

    }

}
