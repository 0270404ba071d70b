/*
 * Home-page card listing estimated usage times for five activities: call, wifi, video, reading and
 * internet. Each is shown as a min–max range computed by the battery monitor manager. initUI fills
 * the rows from empty BatteryStatus objects so they show values before any callback. onCreate
 * registers for battery broadcasts, onBatteryChanged recomputes every row from the delivered
 * status, and onDestory stops the registration. Tapping the title row logs an event and opens the
 * battery details screen.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.sdk.Analytics;

/**
 * 首页使用实时
 */
public class HomeUseTimeView extends AbHomeView implements View.OnClickListener, BatteryListener {

    private BatteryItemTitleView mTitleBv;
    private BatteryItemView mCallBv;
    private BatteryItemView mWifiBv;
    private BatteryItemView mVideoBv;
    private BatteryItemView mReadBv;
    private BatteryItemView mInternetBv;

    public HomeUseTimeView(Context context) {
        this(context, null);
    }

    public HomeUseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        mTitleBv = (BatteryItemTitleView) findViewById(R.id.title_rl);
        mCallBv = (BatteryItemView) findViewById(R.id.call_bv);
        mWifiBv = (BatteryItemView) findViewById(R.id.wifi_bv);
        mVideoBv = (BatteryItemView) findViewById(R.id.video_bv);
        mReadBv = (BatteryItemView) findViewById(R.id.read_bv);
        mInternetBv = (BatteryItemView) findViewById(R.id.internet_bv);

        BatteryMonitorManager manager =
                (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");

        // Each getter gets its own new BatteryStatus. By argument order the call row comes from
        // getBatteryPosition, wifi from getChargePosition, video from getTextPosition, reading
        // from getTemperaturePosition and internet from getLevelPosition. The same mapping is used
        // in onBatteryChanged.
        setRemainTime(manager.getBatteryPosition(new BatteryStatus()), manager.getChargePosition(new BatteryStatus()),
                manager.getTextPosition(new BatteryStatus()), manager.getTemperaturePosition(new BatteryStatus()),
                manager.getLevelPosition(new BatteryStatus()));

        mTitleBv.setOnClickListener(this);
    }

    /**
     * Only parameter order decides which range lands in which row. Swapping arguments at either
     * call site would silently relabel the values.
     */
    private void setRemainTime(Range call, Range wifi, Range video, Range read, Range network) {

        mCallBv.setValueText(formatTimeText(call));
        mWifiBv.setValueText(formatTimeText(wifi));
        mVideoBv.setValueText(formatTimeText(video));
        mReadBv.setValueText(formatTimeText(read));
        mInternetBv.setValueText(formatTimeText(network));
    }

    /**
     * Passes min then max as the two format arguments of the use_time string, so a range of 3 to 5
     * fills the first argument with 3 and the second with 5.
     */
    private String formatTimeText(Range range) {
        return mContext.getResources().getString(R.string.use_time, range.getMin(),
                range.getMax());
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.home_use_time_layout;
    }

    /**
     * Fetches the manager again instead of caching it, and starts a binding that is not kept.
     */
    @Override
    public void onCreate() {
        ((BatteryMonitorManager)
                ManagerFactory.getManager("battery_monitor_mgr"))
                .startEvent(new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this));
    }

    /**
     * Stops with a new binding built from the same request type and listener, not the instance
     * started in onCreate.
     */
    @Override
    public void onDestory() {
        ((BatteryMonitorManager)
                ManagerFactory.getManager("battery_monitor_mgr"))
                .stopEvent(new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this));
    }

    @Override
    public void onBatteryChanged(BatteryStatus status) {
        // Every callback looks the manager up again, then rebuilds all five rows from the status
        // passed in, not from a fresh BatteryStatus as initUI does.
        BatteryMonitorManager manager =
                (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");

        setRemainTime(manager.getBatteryPosition(status), manager.getChargePosition(status),
                manager.getTextPosition(status), manager.getTemperaturePosition(status),
                manager.getLevelPosition(status));
    }

    @Override
    public void onBatteryLow(BatteryStatus status) {

    }

    @Override
    public void onBatteryOkay(BatteryStatus status) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl:
                Analytics.logEvent(mContext, "home", "usetime");
                BatteryDetailsActivity.start(mContext);
                break;
        }
    }
}
