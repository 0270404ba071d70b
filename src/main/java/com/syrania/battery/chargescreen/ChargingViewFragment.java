/*
 * Charging-screen fragment that shows the clock, battery level, charge status and an ad, plus
 * bubble and pulse animations. onResume registers for battery events and schedules a one-second
 * ClockTask on the shared timer. Each battery event calls refreshBatteryInfo, which redraws level
 * and status and starts or stops the animations depending on whether DaemonService is running.
 * onPause undoes the registration, stops the animations and cancels the clock task, so each resume
 * builds fresh ones.
 */
package com.syrania.battery.chargescreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.service.DaemonService;
import com.syrania.battery.view.BaseFragment;
import com.syrania.battery.view.ad.ChargeAd;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

public class ChargingViewFragment extends BaseFragment implements View.OnClickListener, BatteryListener {

    /**
     * Loaded once when the class loads, from the application's resources. It is indexed by
     * Calendar day of week minus one.
     */
    public static String[] days = BatteryApp.getInstance().getResources().getStringArray(R.array.days_of_week);

    // Top
    TextView timeText, dateText;
    private View settingLayout;

    // Middle section
    private ImageView batteryImage;
    private TextView levelText;

    // Bottom
    private TextView remainTimeText;
    private TextView statusText;
    private ImageView statusIcon;

    // Ads
    private ChargeAd bannerAd;

    // Animation controller for charging bubbles
    private BubbleAnimationController bubbleController;

    // Battery
    private ClipDrawable batteryClip;

    // Battery status monitor
    private MonitorBinding batteryRegistration;

    /**
     * Created on each resume and cancelled and nulled on pause.
     */
    private ClockTask clockTask;
    private BatteryMonitorManager batteryMonitor;

    // Animation views
    private View chargeGradientView;
    private View calLargeLineView;
    private View bottomGradientView;

    // Animator for charging gradient areas
    private AnimatorSet pulseAnimator;

    // Shows the current time and date
    static void updateTime(ChargingViewFragment fragment) {
        // Reads the current time once and writes both text views. It touches views, so it must run
        // on the main thread after onViewCreated.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (!DateFormat.is24HourFormat(BatteryApp.getInstance())) {
            String amPm = hour >= 12 ? "PM" : "AM";
            // Converts to a 12-hour clock: hour 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM.
            // Minutes are padded to two digits, as in 1:05 PM.
            int displayHour = hour % 12 == 0 ? 12 : hour % 12;
            fragment.timeText.setText(String.format(Locale.ENGLISH, "%d:%02d %s", displayHour, minute, amPm));
        } else {
            fragment.timeText.setText(String.format(Locale.ENGLISH, "%d:%02d", hour, minute));
        }
        // Calendar days run 1 (Sunday) to 7, hence days[dayOfWeek - 1]. If the array has fewer
        // entries, the date is shown without a day name.
        if (dayOfWeek <= days.length) {
            // Calendar months are zero-based, hence month + 1. The day is padded to two digits but
            // the month is not.
            fragment.dateText.setText(String.format(Locale.ENGLISH, "%d/%d/%02d %s", year, month + 1, day,
                    days[dayOfWeek - 1]));
        } else {
            fragment.dateText.setText(String.format(Locale.ENGLISH, "%d/%d/%02d", year, month + 1, day));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        return inflater.inflate(R.layout.fg_charging_screen, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeText = view.findViewById(R.id.csp_time_tv);
        dateText = view.findViewById(R.id.csp_date_tv);
        batteryImage = view.findViewById(R.id.csp_battery_iv);
        levelText = view.findViewById(R.id.csp_battery_level_tv);
        settingLayout = view.findViewById(R.id.csp_setting_ll);
        settingLayout.setOnClickListener(this);

        remainTimeText = view.findViewById(R.id.csp_battery_time_remain);
        statusText = view.findViewById(R.id.csp_battery_status);
        statusIcon = view.findViewById(R.id.csp_battery_status_icon);

        bubbleController = new BubbleAnimationController(view);
        bannerAd = view.findViewById(R.id.banner_ad);

        chargeGradientView = view.findViewById(R.id.fcs_charge_gradient_v);
        // This view is looked up inside the ad view, not the fragment root.
        calLargeLineView = bannerAd.findViewById(R.id.cal_large_line_v);
        bottomGradientView = view.findViewById(R.id.fcs_bottom_gradient_v);

        bannerAd.loadAd();
        Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_show");

        // Used by onResume and onPause; refreshBatteryInfo looks the manager up again on its own.
        batteryMonitor = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh binding per resume. onPause passes this same object to stopEvent, so the field
        // must not change in between.
        batteryRegistration = new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this);
        batteryMonitor.startEvent(batteryRegistration);

        clockTask = new ClockTask(this);
        // The first tick runs at once, then every 1000 ms on the timer's thread.
        AppExecutors.getTimer().scheduleAtFixedRate(clockTask, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();


        batteryMonitor.stopEvent(batteryRegistration);
        bubbleController.stopAnimations();
        stopPulseAnimation();
        if (clockTask != null) {
            clockTask.cancel();
            clockTask = null;
        }
        // Removes the cancelled task from the shared timer's queue.
        AppExecutors.getTimer().purge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.releaseAd();
        }
    }

    /**
     * Redraws level, remaining time and status, then starts or stops the animations. Values are
     * read from the manager, not from the event's status object, and the views must already exist.
     */
    final void refreshBatteryInfo() {
        BatteryMonitorManager batteryStatusManager = (BatteryMonitorManager) ManagerFactory
                .getManager("battery_monitor_mgr");
        int level = batteryStatusManager.getLevel();

        levelText.setText(String.valueOf(level));

        // At 100 or more, the remaining-time range is not queried.
        if(level >= 100) {
            remainTimeText.setText(R.string.charge_full);
        } else {
            Range remain = batteryStatusManager.getIndicatorPosition();
            remainTimeText.setText(Html.fromHtml(getString(R.string.charge_remain_time_tip,
                    remain.getMin(), remain.getMax())));
        }

        BatteryApp.getInstance().getResources();
        int bucket = batteryStatusManager.getLevelBucket();
        Drawable drawable = null;
        // Buckets 0, 1 and 2 pick the status text, icon and battery fill drawable.
        switch (bucket) {
            case 0:
                statusText.setText(R.string.charge_status_normal);
                statusIcon.setImageResource(R.mipmap.charge_normal);
                drawable = BatteryApp.getInstance().getResources().getDrawable(R.drawable
                        .csp_level_red_charging_bg);
                break;
            case 1:
                statusText.setText(R.string.charge_status_continuous);
                statusIcon.setImageResource(R.mipmap.charge_lianxu);
                drawable = BatteryApp.getInstance().getResources().getDrawable(R.drawable
                        .csp_level_yellow_charging_bg);
                break;
            case 2:
                statusText.setText(R.string.charge_status_trickle);
                statusIcon.setImageResource(R.mipmap.charge_juanliu);
                drawable = BatteryApp.getInstance().getResources().getDrawable(R.drawable
                        .csp_level_green_charging_bg);
                break;
            default:
                break;
        }
        batteryClip = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        batteryImage.setImageDrawable(batteryClip);

        ClipDrawable smallBatteryDrawable = (ClipDrawable) batteryImage.getDrawable();
        // ClipDrawable levels run 0 to 10000, so level 45 becomes 4500 and shows the left 45 % of
        // the fill.
        smallBatteryDrawable.setLevel(level * 100);

        bubbleController.updateBatteryLevel(level);

        if (DaemonService.isRunning()) {
            // This call does nothing while a chain is already running, so repeated battery events
            // do not start extra chains.
            bubbleController.startAnimations();
            // The pulse is built only once per run; later refreshes leave the running set alone.
            if (pulseAnimator == null) {
                stopPulseAnimation();
                // One holder is shared by all three animators. Alpha goes from 0.6 to 0 over 2000
                // ms and back, forever, so each view fades out and in every 4000 ms.
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.6f, 0.0f);
                ObjectAnimator chargeAnimator = ObjectAnimator.ofPropertyValuesHolder(chargeGradientView, alpha);
                chargeAnimator.setDuration(2000);
                chargeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                chargeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                chargeAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator lineAnimator = ObjectAnimator.ofPropertyValuesHolder(calLargeLineView, alpha);
                lineAnimator.setDuration(2000);
                lineAnimator.setRepeatMode(ValueAnimator.REVERSE);
                lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
                lineAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator bottomAnimator = ObjectAnimator.ofPropertyValuesHolder(bottomGradientView, alpha);
                bottomAnimator.setDuration(2000);
                bottomAnimator.setRepeatMode(ValueAnimator.REVERSE);
                bottomAnimator.setRepeatCount(ValueAnimator.INFINITE);
                bottomAnimator.setInterpolator(new LinearInterpolator());

                pulseAnimator = new AnimatorSet();
                pulseAnimator.playTogether(chargeAnimator, lineAnimator, bottomAnimator);
                pulseAnimator.start();
            }
        } else {
            // Both stop calls tolerate being called when nothing runs, so this is repeated on
            // every refresh without effect.
            bubbleController.stopAnimations();
            stopPulseAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csp_setting_ll:
                Intent intent = new Intent(BatteryApp.getInstance(), ChargingScreenSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BatteryApp.getInstance().startActivity(intent);
                break;
        }
    }

    @Override
    public void onBatteryChanged(BatteryStatus status) {
        refreshBatteryInfo();
    }

    @Override
    public void onBatteryLow(BatteryStatus status) {

    }

    @Override
    public void onBatteryOkay(BatteryStatus status) {

    }

    /**
     * Ends the pulse and clears the field, so the next refresh while DaemonService runs builds a
     * new set.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.end();
            pulseAnimator = null;
        }
    }

    final static class ClockTask extends TimerTask {

        /**
         * Weak, so the shared timer does not keep a destroyed fragment alive. Once the reference
         * is cleared, ticks do nothing.
         */
        WeakReference<ChargingViewFragment> fragmentRef;

        ClockTask(ChargingViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void run() {
            ChargingViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // The work for each tick touches views, so it is handed to the main thread instead of
            // being done on the timer thread.
            AppExecutors.runOnMainThread(new ChargingViewUpdater(this));
        }
    }
}
