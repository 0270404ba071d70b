/*
 * Adds nothing to ViewPager; the two-argument constructor lets a layout file inflate it.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's tab pager.
 */
public class BatteryViewPager extends ViewPager {

    public BatteryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
