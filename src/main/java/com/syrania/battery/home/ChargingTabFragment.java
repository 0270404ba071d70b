/*
 * Shows the charging state in a tab: a battery level bar, a tip that gives either a full message
 * or an indicator range, a remaining-time range, and a charging stage chosen from the level
 * bucket. onCreate looks up the battery monitor manager and builds two bindings, one for battery
 * events and one for power events, both with this fragment as listener. onResume starts both
 * bindings and onPause stops them, so events are requested only between those calls. initUI, tab
 * selection and every battery or power event all end in updateDisplay, which reads fresh values
 * from the monitor each time.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingSpeedView;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.monitor.BatteryListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.monitor.PowerListener;
import com.syrania.battery.view.CommonToolbar;

/**
 * Charging tab fragment.
 */
public class ChargingTabFragment extends BaseTabFragment implements BatteryListener, PowerListener {

  private HorizontalBatteryLevelView batteryLevelView;
  private TextView tipText;
  private TextView remainTimeText;
  private HomeSmartChargingView smartChargingView;
  private BatteryMonitorManager batteryMonitor;
  private MonitorBinding batteryBinding;
  private MonitorBinding powerBinding;
  private ChargingSpeedView chargingStatusController;

  /**
   * The toolbar argument is not stored; only the host activity is attached before the fragment is
   * returned.
   */
  public static BaseTabFragment newTab(CommonToolbar toolbar, BaseTabActivity baseTabActivity) {
    ChargingTabFragment fragment = new ChargingTabFragment();
    fragment.setHostActivity(baseTabActivity);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The manager is fetched by a string key and cast, so the key must name a
    // BatteryMonitorManager or the cast throws.
    batteryMonitor = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
    // Both bindings pass this fragment, so battery requests reach the BatteryListener methods and
    // power requests reach the PowerListener methods below.
    batteryBinding = new MonitorBinding(BatteryReceiver.REQUEST_BATTERY, this);
    powerBinding = new MonitorBinding(BatteryReceiver.REQUEST_POWER, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Starting here and stopping in onPause keeps the two calls paired for every resume and pause.
    batteryMonitor.startEvent(batteryBinding);
    batteryMonitor.startEvent(powerBinding);
  }

  @Override
  public void onPause() {
    super.onPause();
    batteryMonitor.stopEvent(batteryBinding);
    batteryMonitor.stopEvent(powerBinding);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // smartChargingView and chargingStatusController are only created in initUI, so they can
    // still be null if the fragment is destroyed before the UI was built.
    if (null != smartChargingView) {
      smartChargingView.onDestory();
    }
    if (null != chargingStatusController) {
      chargingStatusController.release();
    }
  }

  @Override
  public void onMenuClick(View menuView, int menuId) {
  }

  @Override
  public void initUI(View parent) {
    batteryLevelView = parent.findViewById(R.id.hor_battery_view);
    tipText = parent.findViewById(R.id.chrage_remain_tip);
    remainTimeText = parent.findViewById(R.id.battery_remain_time);
    smartChargingView = parent.findViewById(R.id.charge_smart_charg_view);
    smartChargingView.onCreate();

    // The stage controller wraps the status layout and must exist before updateDisplay runs its
    // switch.
    chargingStatusController = new ChargingSpeedView(parent.findViewById(R.id.charging_status_layout));

    updateDisplay();
  }

  /**
   * Update tab UI.
   */
  private void updateDisplay() {
    // updateDisplay dereferences the views found in initUI, so it needs initUI to have run first.
    int level = batteryMonitor.getLevel();
    //Set battery level view's progress.
    batteryLevelView.setBatteryLevel(level);
    Range indicatorRange = batteryMonitor.getIndicatorPosition();
    //Set tip text.
    if (level >= 100) {
      tipText.setText(R.string.charge_full);
    } else {
      tipText.setText(Html.fromHtml(getString(
        R.string.charge_remain_time_tip
        , indicatorRange.getMin(), indicatorRange.getMax())));
    }
    //Set battery remain time text.
    Range remainRange = batteryMonitor.getClockPosition(new BatteryStatus());
    // The remaining-time range comes from a freshly built BatteryStatus, not from the status an
    // event delivered.
    remainTimeText.setText(getString(R.string.charge_battery_remain_time, remainRange.getMin(), remainRange.getMax()));
    //Set battery status.
    switch (batteryMonitor.getLevelBucket()) {
      case 0: {
        chargingStatusController.showDaemonStatus();
        break;
      }
      case 1: {
        chargingStatusController.showSecondStage();
        break;
      }
      case 2: {
        chargingStatusController.showThirdStage();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public int layoutResourceId() {
    return R.layout.charging_tab_layout;
  }

  @Override
  protected final void onTabSelected() {
    super.onTabSelected();
    // Refreshes on selection so the tab does not show values from before it was hidden.
    updateDisplay();
  }

  @Override
  public void onBatteryChanged(BatteryStatus status) {
    // Every battery change rebuilds the whole display from the monitor; the status argument is not
    // read.
    updateDisplay();
  }

  @Override
  public void onBatteryLow(BatteryStatus status) {
  }

  @Override
  public void onBatteryOkay(BatteryStatus status) {
  }

  @Override
  public void onPowerConnected(BatteryStatus status) {
    // Plugging or unplugging power refreshes the display the same way as a battery change.
    updateDisplay();
  }

  @Override
  public void onPowerDisconnected(BatteryStatus status) {
    updateDisplay();
  }
}
