/*
 * Battery details screen showing temperature, voltage, capacity, technology and six use-time
 * ranges. Fixed values are read once in onCreate from the battery monitor manager and a capacity
 * helper. The use-time rows are filled first from ranges computed on a fresh BatteryStatus, then
 * refreshed from each real status that arrives through onBatteryChanged after startEvent registers
 * this activity. onDestroy unregisters it with a matching MonitorBinding.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;

public class BatteryDetailsActivity extends BaseActivity implements BatteryListener {
    private String                  title;
    private CommonToolbar           toolbar;
    private BatteryItemTitleView statusTitleView;
    private BatteryItemTitleView enduranceTitleView;
    private BatteryItemView         tempItem;
    private BatteryItemView         voltageItem;
    private BatteryItemView         capacityItem;
    private BatteryItemView         statusItem;
    private BatteryItemView         enduranceItem;
    private BatteryItemView         callItem;
    private BatteryItemView         wifiItem;
    private BatteryItemView         videoItem;
    private BatteryItemView         readItem;
    private BatteryItemView         internetItem;
    private BatteryMonitorManager   batteryMonitor;




    /**
     * NEW_TASK lets callers outside an activity, such as a service or the application Context,
     * start this screen.
     */
    public static void start(Context context){
            Intent intent = new Intent(context , BatteryDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_details);
        title = getResources().getString(R.string.battery_detail_battery_info);
        batteryMonitor = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        toolbar = findViewById(R.id.comm_bar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        statusTitleView = findViewById(R.id.title_status_rl);
        enduranceTitleView = findViewById(R.id.title_endurance_rl);
        statusTitleView.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
        enduranceTitleView.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
        tempItem = findViewById(R.id.temp_bv);
        voltageItem = findViewById(R.id.voltage_bv);
        capacityItem = findViewById(R.id.capacity_bv);
        statusItem = findViewById(R.id.status_bv);
        enduranceItem = findViewById(R.id.endurance_bv);
        callItem = findViewById(R.id.call_bv);
        wifiItem = findViewById(R.id.wifi_bv);
        videoItem = findViewById(R.id.video_bv);
        readItem = findViewById(R.id.read_bv);
        internetItem = findViewById(R.id.internet_bv);


        // These readings are taken once; only the use-time rows below are updated by later battery
        // events.
        float temperature = batteryMonitor.getTemperature();
        float voltage = batteryMonitor.getVoltage();
        double capacity = com.syrania.battery.util.BatteryInfo.getBatteryCapacity();
        String technology = batteryMonitor.getBatteryTechnology();
        // Each range is computed from a new, empty BatteryStatus so the rows have values before
        // the first real battery event arrives.
        Range clockPosition = batteryMonitor.getClockPosition(new BatteryStatus());
        Range batteryPosition = batteryMonitor.getBatteryPosition(new BatteryStatus());
        Range chargePosition = batteryMonitor.getChargePosition(new BatteryStatus());
        Range textPosition = batteryMonitor.getTextPosition(new BatteryStatus());
        Range temperaturePosition = batteryMonitor.getTemperaturePosition(new BatteryStatus());
        Range levelPosition = batteryMonitor.getLevelPosition(new BatteryStatus());
        // One decimal place is kept, rounding half up: 36.55 becomes "36.6℃" and 4.2 becomes
        // "4.2V". The default locale is used, so some locales show a comma as the decimal
        // separator.
        tempItem.setValueText(String.format("%.1f", temperature) + "℃");
        voltageItem.setValueText(String.format("%.1f", voltage) + "V");
        // The cast truncates toward zero, so a capacity of 3000.9 shows as "3000mAh".
        capacityItem.setValueText((int)capacity+ "mAh");
        statusItem.setValueText(technology);
        updateUseTimeItems(clockPosition ,batteryPosition ,chargePosition,textPosition,temperaturePosition,levelPosition);

        // Registers this activity for battery broadcasts so onBatteryChanged runs with live
        // status.
        batteryMonitor.startEvent(new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this));
    }

    /**
     * Maps each range to a row in a fixed order: the clock range goes to the endurance row,
     * battery to call, charge to wifi, text to video, temperature to read and level to internet.
     */
    private void updateUseTimeItems(Range clockPosition ,
                                    Range batteryPosition ,
                                    Range chargePosition , Range textPosition ,
                                    Range temperaturePosition , Range levelPosition) {
        enduranceItem.setValueText(formatUseTime(clockPosition));
        callItem.setValueText(formatUseTime(batteryPosition));
        wifiItem.setValueText(formatUseTime(chargePosition));
        videoItem.setValueText(formatUseTime(textPosition));
        readItem.setValueText(formatUseTime(temperaturePosition));
        internetItem.setValueText(formatUseTime(levelPosition));
    }

    /**
     * The use_time string is formatted with the range's min as the first argument and its max as
     * the second, so the resource must take them in that order.
     */
    private String formatUseTime (Range range){

        return getResources().getString(R.string.use_time,
                range.getMin(),range.getMax());
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A new binding with the same request code and this listener is passed so the manager can
        // undo the startEvent call from onCreate.
        batteryMonitor.stopEvent(new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this));

    }

    /**
     * Recomputes all six ranges from the received status and rewrites the rows; the fixed readings
     * from onCreate stay unchanged.
     */
    @Override public void onBatteryChanged(BatteryStatus batteryStatus) {
        updateUseTimeItems(batteryMonitor.getClockPosition(batteryStatus) ,
                batteryMonitor.getBatteryPosition(
                batteryStatus) ,batteryMonitor.getChargePosition(batteryStatus),
                batteryMonitor.getTextPosition(batteryStatus) ,
                batteryMonitor.getTemperaturePosition(batteryStatus) ,batteryMonitor.getLevelPosition(batteryStatus));

    }

    @Override public void onBatteryLow(BatteryStatus batteryStatus) {

    }

    @Override public void onBatteryOkay(BatteryStatus batteryStatus) {

    }
}
