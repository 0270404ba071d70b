/*
 * Top card of the home page. It shows the battery level icon, an estimated remaining time and a
 * one-key optimize button that switches between two backgrounds. initUI finds the views, fetches
 * the monitor manager and paints a first estimate. onCreate registers for battery and clear
 * callbacks and for EventBus, and it uses the manager fetched in initUI, so it must run after
 * initUI. onDestory undoes those registrations. Battery changes, clear-finish callbacks and
 * type-100 bus events all feed setBatteryStatus and updateRemainTime.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.event.BatteryEvent;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.monitor.ClearSaverListener;
import com.syrania.battery.onekeyboost.BatterySaveTimer;
import com.syrania.battery.onekeyboost.OneKeyBoostActivity;
import com.syrania.battery.sdk.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页电池状态
 */
public class HomeHeaderView extends AbHomeView implements View.OnClickListener, BatteryListener, ClearSaverListener {

    private static final String TAG = HomeHeaderView.class.getSimpleName();

    private BatteryLevelView mBatteryLevel;
    private TextView mBatteryStatusTitleTv;
    private TextView mBatteryStatusDescTv;
    private Button mOneKeyClearBtn;
    private TextView mRemainTimeTv;

    /**
     * Kept so onDestory can stop the same binding instance that onCreate started.
     */
    private MonitorBinding mBatteryBinding;
    private BatteryMonitorManager mMonitorManager;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        mBatteryLevel = (BatteryLevelView) findViewById(R.id.battery_view);
        mBatteryStatusTitleTv = (TextView) findViewById(R.id.battery_status_title_tv);
        mBatteryStatusDescTv = (TextView) findViewById(R.id.battery_status_desc_tv);
        mOneKeyClearBtn = (Button) findViewById(R.id.one_key_clear_btn);
        mOneKeyClearBtn.setOnClickListener(this);
        mRemainTimeTv = (TextView) findViewById(R.id.remain_time_tv);

        mMonitorManager =
                (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        // A fresh status with only level and scale copied from the manager gives a first estimate
        // before any battery callback arrives.
        BatteryStatus status = new BatteryStatus();
        status.setLevel(mMonitorManager.getLevel());
        status.setScale(mMonitorManager.getScale());
        //更新时间
        updateRemainTime(status);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.home_header_layout;
    }

    @Override
    public void onCreate() {
        mBatteryBinding = new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this);
        mMonitorManager.startEvent(mBatteryBinding);

        MonitorBinding clearBinding = new MonitorBinding(BatteryReceiver.REQUEST_CLEAR, this);
        mMonitorManager.startEvent(clearBinding);
        // Must pair with the unregister in onDestory. EventBus rejects a second register of the
        // same subscriber, so onCreate cannot run twice without onDestory in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestory() {
        mMonitorManager.stopEvent(mBatteryBinding);

        // Unlike the battery binding, the clear binding is stopped with a newly built instance
        // that carries the same request type and listener, not the one passed to startEvent.
        MonitorBinding clearBinding = new MonitorBinding(BatteryReceiver.REQUEST_CLEAR, this);
        mMonitorManager.stopEvent(clearBinding);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 电池状态回调
     *
     * @param status 电池状态
     */
    @Override
    public void onBatteryChanged(BatteryStatus status) {
        //更新电池图标
        if (mBatteryLevel != null) {
            mBatteryLevel.setBatteryLevel(status);
        }
        updateRemainTime(status);
    }

    @Override
    public void onBatteryLow(BatteryStatus status) {

    }

    @Override
    public void onBatteryOkay(BatteryStatus status) {

    }

    @Override
    public void onClearSaverFinish(BatteryStatus status) {
        // When a clear finishes, the description is hidden and the button gets its positive
        // background, whatever the memory state.
        setBatteryStatus(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_key_clear_btn:
                Analytics.logEvent(BatteryApp.getContext(), "home", "onekey");
                // Passes true only when memory use is high and the boost cooldown has also
                // expired.
                boolean boost = BatteryMonitorManager.isMemoryUsageHigh() && BatterySaveTimer.isBoostCooldownOver();
                OneKeyBoostActivity.start(mContext, boost);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryEvent(BatteryEvent event) {
        // Only type 100 is handled. It resets the button and recomputes the remaining time from an
        // empty BatteryStatus.
        if (event.type == 100) {
            setBatteryStatus(false);
            updateRemainTime(new BatteryStatus());
        }
    }

    /**
     * The warning look needs both the caller's important flag and an expired boost cooldown. If
     * either is missing, the description is hidden and the positive background is used.
     */
    private void setBatteryStatus(boolean important) {
        if (important && BatterySaveTimer.isBoostCooldownOver()) {
            mBatteryStatusDescTv.setVisibility(View.VISIBLE);
            mOneKeyClearBtn.setBackgroundResource(R.drawable.optimize_negative_bg);
        } else {
            mBatteryStatusDescTv.setVisibility(View.GONE);
            mOneKeyClearBtn.setBackgroundResource(R.drawable.optimize_positive_bg);
        }
    }

    private void updateRemainTime(BatteryStatus status) {
        Range range = mMonitorManager.getClockPosition(status);
        // Every remaining-time refresh also re-checks memory usage, so the button state follows
        // each battery update.
        setBatteryStatus(BatteryMonitorManager.isMemoryUsageHigh());
        String remainText = mContext.getString(R.string.csp_noti_summary, range.getMin(), range.getMax());
        //更新剩余时间
        try {
            SpannableString spannableString = new SpannableString(remainText);
            String min = String.valueOf(range.getMin());
            String max = String.valueOf(range.getMax());
            // Searching min from the front and max from the back keeps equal values apart. With
            // min 5 and max 5, the first "5" and the last "5" each get their own span.
            int minIndex = remainText.indexOf(min);
            int maxIndex = remainText.lastIndexOf(max);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.home_remaning_time), minIndex, minIndex + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.home_remaning_time), maxIndex, maxIndex + max.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRemainTimeTv.setText(spannableString);
        } catch (Throwable e) {
            mRemainTimeTv.setText(remainText);
        }
    }
}
