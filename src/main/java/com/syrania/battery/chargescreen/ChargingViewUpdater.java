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
    // The static helper runs before refreshBatteryInfo; both calls expect fragmentRef to still
    // return a fragment.
    ChargingViewFragment.access$4500((ChargingViewFragment)this.fragmentHolder.fragmentRef.get());
    ((ChargingViewFragment)this.fragmentHolder.fragmentRef.get()).refreshBatteryInfo();
  }
}
