/*
 * Delayed step that starts the prepared bubble2Animator on the main thread, unless the controller
 * has been stopped meanwhile.
 */
package com.syrania.battery.chargescreen;

final class Bubble2Starter implements Runnable {

    final BubbleAnimationController controller;

    Bubble2Starter(BubbleAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.stopped) {
            controller.bubble2Animator.start();
        }
    }
}
