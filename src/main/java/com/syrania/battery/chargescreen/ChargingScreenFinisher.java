/*
 * Runnable that closes the held ChargingScreenActivity by calling finish when it runs.
 */
package com.syrania.battery.chargescreen;

final class ChargingScreenFinisher
  implements Runnable
{
  final ChargingScreenActivity activity;

  ChargingScreenFinisher(ChargingScreenActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.finish();
  }
}
