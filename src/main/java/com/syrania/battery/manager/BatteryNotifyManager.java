/*
 * Controls the app's notifications and the preference switches behind them. showStatusBar and
 * updateStatusBar pass the current DaemonService battery state to ChargingNotifier, but only while
 * the status-bar switch is on. showChargeTipNotification builds a boost-prompt notification once,
 * keeps it in a field, and posts it again each time memory use is over 65 percent. The remaining
 * methods read and write the charge-tip, status-bar and temperature-unit preferences.
 */
package com.syrania.battery.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingNotifier;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;
import com.syrania.battery.service.DaemonService;
import com.syrania.battery.util.MemoryUtils;

/**
 * 电池模块提示管理类
 *
 */
public final class BatteryNotifyManager implements Manager {
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	
	public BatteryNotifyManager() {
		context = BatteryApp.getInstance();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
    
	public final void showStatusBar() {
		if(isStatusBarEnabled()) {
			ChargingNotifier.showChargingNotification(context, DaemonService.getBatteryState());
		}		
	}
	/**
	 * Same body as showStatusBar: both post the charging notification again while the switch is
	 * on.
	 */
	public final void updateStatusBar() {
		if (isStatusBarEnabled()) {
			ChargingNotifier.showChargingNotification(context, DaemonService.getBatteryState());
		}
	}
	
	public final void cancelNotification() {
		// Cancels id 1234 only; the charge-tip notification posted under 100001 stays.
		notificationManager.cancel(1234);
	}
	
	/**
	 * 内存使用率大于百分之65时显示充电提示通知。
	 */
	public final void showChargeTipNotification() {		
		// Same threshold as BatteryMonitorManager.isMemoryUsageHigh: strictly over 65.
		if (MemoryUtils.getMemoryUsagePercent() > 65) {
			// Built on the first call and reused, so the layout and click intent stay as they were
			// first set.
			if (notification == null) {		
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.battery_saver_tip_notify_layout);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setSmallIcon(R.mipmap.ic_charge_speed1);
				Intent intent = new Intent(context, ShortcutBoostActivity.class);
				intent.putExtra("notify_click", "click");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With request code 100, FLAG_UPDATE_CURRENT replaces the extras of an existing
				// matching PendingIntent rather than keeping the old ones.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentIntent);
				notification = builder.build();
				// The custom RemoteViews layout replaces the builder's standard content view.
				notification.contentView = remoteViews;				
				// The notification is dismissed when the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			}
			// Always posted under id 100001, so repeated calls update one notification instead of
			// stacking.
			//显示 通知
			notificationManager.notify(100001, notification);
		}
	}
	
    /**
     * 充电提示开关是否打开。
     * @return <br/>true 充电提示开关打开；<br/>false 充电提示开关关闭。
     */
    public final boolean isChargeTipEnabled() {
    	// Defaults to true, so the tip stays on until the user turns it off.
    	return PrefUtils.get(context, "battery_saver_tip_notify_switch", true);
    }
	
    public final void setChargeTipEnabled(boolean enable) {
    	PrefUtils.put(context, "battery_saver_tip_notify_switch", enable);
    }
    
	public final void setStatusBarEnabled(boolean enable) {
		PrefUtils.put(context, "key_battery_statusbar_switch", enable);
	}
	
	/**
	 * 充电状态栏显示。
	 * @return <br/>true 显示充电状态栏；<br/>false 不显示充电状态栏。
	 */
	public final boolean isStatusBarEnabled() {
		return PrefUtils.get(context, "key_battery_statusbar_switch", true);
	}
	
	/**
	 * 取得当前的温度单位。
	 */
	public static int getTemperatureUnit() {
		// Static, and unlike the other accessors it passes no context; it returns 0 when no unit
		// has been stored.
		return PrefUtils.get("key_battery_temperature_unit", 0);
	}
	
	/**
	 * 设置当前的温度单位
	 */
	public final void setTemperatureUnit(int unit) {
		PrefUtils.put(context, "key_battery_temperature_unit", unit);
	}
}
