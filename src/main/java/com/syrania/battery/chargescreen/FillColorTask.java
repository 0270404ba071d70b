/*
 * Timer task that calls fillColor on the given BatterySlideView each time it runs, on the timer's
 * thread.
 */
package com.syrania.battery.chargescreen;

import java.util.TimerTask;

final class FillColorTask extends TimerTask {

    final BatterySlideView slideView;

    FillColorTask(BatterySlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void run() {
        slideView.fillColor();
    }
}
