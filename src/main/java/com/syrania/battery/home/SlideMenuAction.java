/*
 * One callback, run when a slide menu entry is chosen.
 */
package com.syrania.battery.home;

public interface SlideMenuAction {
    void run();
}
