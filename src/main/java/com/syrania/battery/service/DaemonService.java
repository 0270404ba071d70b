/*
 * Registers itself with the battery monitor for battery and power events on create, unregisters on
 * destroy, and returns START_STICKY so the system restarts it. The static running and batteryState
 * fields let other code ask whether it is alive and whether power is plugged without binding.
 * batteryState is read from the BatteryInfo snapshot at start and on each battery change, and is
 * set straight to true or false on connect and disconnect.
 */
package com.syrania.battery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.monitor.PowerListener;
import com.syrania.battery.util.BatteryInfo;

/**
 * Background service started by the application. It keeps the ongoing battery notification up to
 * date, shows the memory tip when power is connected and opens the charging screen.
 */
public class DaemonService extends Service implements BatteryListener, PowerListener {

    /**
     * Static, so callers can read it without a service reference; true from onCreate until
     * onDestroy.
     */
    private static boolean running;
    /**
     * Whether the battery is charging, from the last battery status heard.
     */
    private static boolean batteryState;

    private BatteryMonitorManager batteryMonitor;
    private BatteryNotifyManager notifyManager;
    private MonitorBinding batteryBinding;
    private MonitorBinding powerBinding;

    public static boolean isRunning() {
        return running;
    }

    public static boolean getBatteryState() {
        return batteryState;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        batteryMonitor = ManagerFactory.getBatteryMonitorManager();
        // The cast needs the factory to map this key to a BatteryNotifyManager, or it throws
        // ClassCastException.
        notifyManager = (BatteryNotifyManager) ManagerFactory.getManager("notify_battery_mgr");
        // Seeds the flag before any event arrives; with no plug extra the snapshot gives 1, so the
        // flag then starts as true.
        batteryState = isPlugged();
        // Each binding is kept in a field because onDestroy must hand the same object back to
        // stopEvent.
        batteryBinding = new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this);
        batteryMonitor.startEvent(batteryBinding);
        powerBinding = new MonitorBinding(BatteryReceiver.REQUEST_POWER, this);
        batteryMonitor.startEvent(powerBinding);
        notifyManager.showStatusBar();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        batteryMonitor.stopEvent(batteryBinding);
        batteryMonitor.stopEvent(powerBinding);
        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder: the service is only started, never bound.
        return null;
    }

    /**
     * The plug state of the last battery broadcast, which the battery dispatcher caches before
     * the listeners are called.
     */
    private static boolean isPlugged() {
        // Any non-zero plug type counts as charging; 0 means running on battery.
        return BatteryInfo.getInstance().getPlugged() != 0;
    }

    @Override
    public void onBatteryChanged(BatteryStatus status) {
        batteryState = isPlugged();
        notifyManager.updateStatusBar();
    }

    @Override
    public void onBatteryLow(BatteryStatus status) {
    }

    @Override
    public void onBatteryOkay(BatteryStatus status) {
    }

    @Override
    public void onPowerConnected(BatteryStatus status) {
        batteryState = true;
        if (notifyManager.isChargeTipEnabled()) {
            notifyManager.showChargeTipNotification();
        }
        if (batteryMonitor.isSaverTipEnabled()) {
            Intent intent = new Intent(this, ChargingScreenActivity.class);
            // A Service has no task of its own, so starting an activity from it needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPowerDisconnected(BatteryStatus status) {
        batteryState = false;
    }
}
