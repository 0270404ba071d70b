/*
 * Home-page tip card inviting the user to turn on smart charging. It is hidden when the manager
 * reports the saver tip enabled and shown otherwise. onCreate applies that rule once. Tapping the
 * open link sets the charge tip switch and applies the same rule again, so the card disappears at
 * once if that makes isSaverTipEnabled true.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;

/**
 * 首页智能充电提示
 */
public class HomeSmartChargingView extends AbHomeView implements View.OnClickListener {

    private TextView mOpenTv;

    public HomeSmartChargingView(Context context) {
        this(context, null);
    }

    public HomeSmartChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        mOpenTv = (TextView) findViewById(R.id.open_tv);
        mOpenTv.setOnClickListener(this);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.home_smart_charging_tip_layout;
    }

    @Override
    public void onCreate() {
        BatteryMonitorManager manager = (BatteryMonitorManager)
                ManagerFactory.getManager("battery_monitor_mgr");
        // Visibility is read from the manager each time onCreate runs, so a switch changed
        // elsewhere takes effect the next time the card is created.
        if (manager.isSaverTipEnabled()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_tv:
                BatteryMonitorManager manager = (BatteryMonitorManager)
                        ManagerFactory.getManager("battery_monitor_mgr");
                // The switch is written before visibility is re-read, so the check below sees the
                // new value.
                manager.setChargeTipSwitch(true);
                if (manager.isSaverTipEnabled()) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
