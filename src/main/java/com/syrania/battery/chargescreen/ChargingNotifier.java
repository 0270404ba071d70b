/*
 * Builds and posts an ongoing charge-status notification with a custom RemoteViews layout, using
 * the level, temperature and a time range from the battery monitor manager. While charging, the
 * title reports either a full battery or charging, and the range comes from the indicator
 * position. Otherwise the range comes from a clock position worked out from a new BatteryStatus.
 * The range's min and max appear in a summary line with both numbers styled, except when charging
 * at level 100. A tap opens OneKeyBoostActivity.
 */
package com.syrania.battery.chargescreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryNotifyManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.onekeyboost.OneKeyBoostActivity;

import java.util.Locale;

public final class ChargingNotifier {
  public static void showChargingNotification(Context context, boolean isCharging) {
    BatteryMonitorManager batteryMonitor = (BatteryMonitorManager)ManagerFactory.getManager("battery_monitor_mgr");
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(R.mipmap.ic_charge_speed1);
    // Ongoing with no auto-cancel keeps the notification shown after a tap, and the user cannot
    // swipe it away.
    builder.setAutoCancel(false);
    builder.setOngoing(true);
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.charging_screen_notification);
    // Full means level exactly 100, and the level is read again when the text is filled in below.
    boolean isFull = batteryMonitor.getLevel() == 100;
    Range range;
    String title;
    if (isCharging) {
      range = batteryMonitor.getIndicatorPosition();
      if (isFull) {
        title = context.getString(R.string.charge_full);
      } else {
        title = context.getString(R.string.csp_noti_title_charge);
      }
    } else {
      range = batteryMonitor.getClockPosition(new BatteryStatus());
      title = context.getString(R.string.csp_noti_title);
    }
    remoteViews.setTextViewText(R.id.csp_noti_title, title);
    if (isFull && isCharging) {
      // The summary is gone and takes no space.
      remoteViews.setViewVisibility(R.id.csp_noti_summary, View.GONE);
    } else {
      String summary = context.getString(R.string.csp_noti_summary, range.getMin(), range.getMax());
      SpannableString spannable = new SpannableString(summary);
      String minStr = String.valueOf(range.getMin());
      String maxStr = String.valueOf(range.getMax());
      // indexOf takes the first match, so for a range of 2 to 2 both spans cover the same
      // characters. If a number is not found, indexOf gives -1 and setSpan throws. The catch then
      // swallows it and the summary view keeps whatever text the layout holds.
      int minStart = summary.indexOf(minStr);
      int maxStart = summary.indexOf(maxStr);
      try
      {
        // Text inserted at the span edges is not styled.
        spannable.setSpan(new TextAppearanceSpan(context, R.style.csp_notify_mumber), minStart, minStr.length() + minStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.csp_notify_mumber), maxStart, maxStr.length() + maxStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(R.id.csp_noti_summary, spannable);
      }
      catch (Throwable ignored) {
      }
    }

    // Shows the level with a percent sign, for example 85 becomes "85%".
    remoteViews.setTextViewText(R.id.csp_noti_battery_tv, batteryMonitor.getLevel() + "%");
    float temperature = batteryMonitor.getTemperature();
    ManagerFactory.getManager("notify_battery_mgr");
    String unit = "\u2103";
    // unit 1 shows the temperature in Fahrenheit
    if (BatteryNotifyManager.getTemperatureUnit() == 1) {
      // Celsius to Fahrenheit, for example 30.0 × 1.8 + 32 = 86.0.
      temperature = (float)(temperature * 1.8D + 32.0D);
      unit = "\u2109";
    }
    // Locale.ENGLISH fixes the decimal point, so 86.0 with unit 1 prints as "86.0℉" on any device.
    remoteViews.setTextViewText(R.id.csp_noti_temp_tv, String.format(Locale.ENGLISH, "%.1f%s", temperature, unit));
    builder.setContent(remoteViews);
    Intent intent = new Intent(context, OneKeyBoostActivity.class);
    intent.putExtra("notify_click", "click");
    // The new-task flag is needed because the context may not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // With request code 100 the one PendingIntent is reused and its extras are replaced.
    builder.setContentIntent(PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    // Every call posts under the fixed id 1234, so each call replaces the previous notification
    // instead of adding another.
    Notification notification = builder.build();
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1234, notification);
  }
}
