/*
 * Receives screen, battery, power and clear-saver broadcasts and routes each one by its action to
 * one of four dispatchers, which notify their registered listeners. Screen on, user present and
 * power connected also refresh the AdConfig singleton; the other actions only dispatch, and
 * unknown actions are ignored. The add and remove methods only forward to the matching dispatcher,
 * so a listener must implement the callback interface that dispatcher casts to.
 */
package com.syrania.battery.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrania.battery.ad.AdConfig;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Custom action for the clear-saver broadcast; ClearSaverDispatcher matches against this same
     * field, so both sides see any change to it.
     */
    public static String CLEAR_SAVER_ACTION = "com.syrania.battery.action.CLEAR_SAVER";
    /**
     * Request codes run in sequence from this base: battery 1000, screen 1001, power 1002, clear
     * 1003.
     */
    public static int REQUEST_BATTERY = 1000;
    public static int REQUEST_SCREEN = REQUEST_BATTERY + 1;
    public static int REQUEST_POWER = REQUEST_SCREEN + 1;
    public static int REQUEST_CLEAR = REQUEST_POWER + 1;

    /**
     * Each receiver instance owns its own dispatchers, so listeners added to one instance hear
     * only broadcasts delivered to that same instance.
     */
    private ListenerDispatcher batteryDispatcher = new BatteryEventDispatcher();
    private ListenerDispatcher screenDispatcher = new ScreenDispatcher();
    private ListenerDispatcher powerDispatcher = new PowerDispatcher();
    private ListenerDispatcher clearSaverDispatcher = new ClearSaverDispatcher();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is read once and passed to the constants' equals, so a null action matches no
        // branch.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
            screenDispatcher.handleIntent(intent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenDispatcher.handleIntent(intent);
            // Listeners are notified before the refresh runs.
            AdConfig.getInstance().refresh();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            screenDispatcher.handleIntent(intent);
            AdConfig.getInstance().refresh();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {//电量改变
            batteryDispatcher.handleIntent(intent);
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {//电量低
            batteryDispatcher.handleIntent(intent);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {//电量恢复
            batteryDispatcher.handleIntent(intent);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {//充电连接
            powerDispatcher.handleIntent(intent);
            AdConfig.getInstance().refresh();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {//断开充电
            powerDispatcher.handleIntent(intent);
        } else if (CLEAR_SAVER_ACTION.equals(action)) {//清理内存完成
            clearSaverDispatcher.handleIntent(intent);
        }
    }

    //添加屏幕的监听
    public final void addScreenListener(StatusListener listener) {
        screenDispatcher.addListener(listener);
    }

    //移除屏幕的监听
    public final void removeScreenListener(StatusListener listener) {
        screenDispatcher.removeListener(listener);
    }

    //添加电量的监听
    public final void addBatteryListener(StatusListener listener) {
        batteryDispatcher.addListener(listener);
    }

    //添加内存清理的监听
    public final void addClearSaverListener(StatusListener listener) {
        clearSaverDispatcher.addListener(listener);
    }

    //移除电量的监听
    public final void removeBatteryListener(StatusListener listener) {
        batteryDispatcher.removeListener(listener);
    }

    //添加电源的监听
    public final void addPowerListener(StatusListener listener) {
        powerDispatcher.addListener(listener);
    }

    //移除电源的监听
    public final void removePowerListener(StatusListener listener) {
        powerDispatcher.removeListener(listener);
    }

    //移除内存清理的监听
    public final void removeClearSaverListener(StatusListener listener) {
        clearSaverDispatcher.removeListener(listener);
    }
}
