package com.syrania.battery.chargescreen;

final class ChargingViewUpdater
  implements Runnable
{
  final ChargingViewFragment.ClockTask fragmentHolder;

  ChargingViewUpdater(ChargingViewFragment.ClockTask fragmentHolder)
  {
    this.fragmentHolder = fragmentHolder;
  }
  
  @Override
  public final void run()
  {
    // The static helper runs before refreshBatteryInfo. A tick queued before onPause can run
    // after the fragment has left its activity; it is then dropped.
    ChargingViewFragment fragment = this.fragmentHolder.fragmentRef.get();
    if (fragment == null || !fragment.isAdded()) {
      return;
    }
    ChargingViewFragment.updateTime(fragment);
    fragment.refreshBatteryInfo();
  }
}
