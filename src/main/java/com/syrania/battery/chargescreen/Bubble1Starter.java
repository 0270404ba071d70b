/*
 * Delayed step that starts the prepared bubble1Animator on the main thread, unless stopAnimations
 * has set the stopped flag meanwhile.
 */
package com.syrania.battery.chargescreen;

final class Bubble1Starter implements Runnable {

    final BubbleAnimationController controller;

    Bubble1Starter(BubbleAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.stopped) {
            controller.bubble1Animator.start();
        }
    }
}
