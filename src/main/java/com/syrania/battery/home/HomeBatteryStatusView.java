/*
 * Home-page card showing a one-time snapshot of battery temperature, voltage and capacity, read
 * from the shared battery monitor manager when the UI is built. Tapping the title row logs an
 * analytics event and opens the battery details screen. The card registers no battery listener, so
 * the values are not refreshed afterwards.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.sdk.Analytics;

/**
 * 首页电池状态
 */
public class HomeBatteryStatusView extends AbHomeView implements View.OnClickListener {

    private BatteryItemView mTempBv;
    private BatteryItemView mVoltageBv;
    private BatteryItemView mCapacityBv;
    private BatteryItemTitleView mTitleBv;

    public HomeBatteryStatusView(Context context) {
        this(context, null);
    }

    public HomeBatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        mTempBv = (BatteryItemView) findViewById(R.id.temp_bv);
        mVoltageBv = (BatteryItemView) findViewById(R.id.voltage_bv);
        mCapacityBv = (BatteryItemView) findViewById(R.id.capacity_bv);
        mTitleBv = (BatteryItemTitleView) findViewById(R.id.title_rl);

        BatteryMonitorManager manager =
                (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");

        // "%.1f" keeps one decimal with half-up rounding, so 36.25 shows as "36.3℃". Because no
        // locale is given, the decimal separator follows the device locale.
        mTempBv.setValueText(String.format("%.1f", manager.getTemperature()) + "℃");
        mVoltageBv.setValueText(String.format("%.1f", manager.getVoltage()) + "V");
        // The cast drops the fraction, so a capacity of 3000.9 shows as "3000mAh".
        mCapacityBv.setValueText((int) com.syrania.battery.util.BatteryInfo.getBatteryCapacity() + "mAh");

        // Only the title row is clickable; onClick ignores every other id.
        mTitleBv.setOnClickListener(this);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.home_battery_status_layout;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl:
                Analytics.logEvent(mContext, "home", "batteryinfo");
                BatteryDetailsActivity.start(mContext);
                break;
        }
    }
}
