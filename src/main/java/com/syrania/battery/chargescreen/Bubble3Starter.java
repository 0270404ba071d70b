/*
 * Delayed step that starts the prepared bubble3Animator on the main thread, unless the controller
 * has been stopped meanwhile.
 */
package com.syrania.battery.chargescreen;

final class Bubble3Starter implements Runnable {

    final BubbleAnimationController controller;

    Bubble3Starter(BubbleAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.stopped) {
            controller.bubble3Animator.start();
        }
    }
}
