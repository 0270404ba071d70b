/*
 * Delayed step that starts the next round's cycleAnimator on the main thread, unless the
 * controller has been stopped.
 */
package com.syrania.battery.chargescreen;

final class CycleStarter implements Runnable {

    final BubbleAnimationController controller;

    CycleStarter(BubbleAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.stopped) {
            controller.cycleAnimator.start();
        }
    }
}
