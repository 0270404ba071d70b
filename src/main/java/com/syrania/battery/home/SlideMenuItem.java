package com.syrania.battery.home;

/**
 * Data for one drawer entry; type 2 is the header, 0 a row.
 */
public final class SlideMenuItem {
    int type;
    public CharSequence title;
    int iconRes;
    public SlideMenuAction action;
}
