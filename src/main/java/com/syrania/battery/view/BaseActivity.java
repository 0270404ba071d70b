package com.syrania.battery.view;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A support FragmentActivity, so screens get the support
 * FragmentManager and keep the platform's generic findViewById; the app theme is an AppCompat
 * theme, which the v7 dialogs need.
 */
public class BaseActivity extends FragmentActivity {
}
