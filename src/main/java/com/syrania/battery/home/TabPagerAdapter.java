/*
 * Pager adapter that serves the tab fragments held by a BaseTabActivity: both the page count and
 * each page come straight from the activity's tabs list, by index.
 */
package com.syrania.battery.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TabPagerAdapter extends FragmentPagerAdapter {
    final BaseTabActivity activity;
    TabPagerAdapter(BaseTabActivity baseTabActivity, FragmentManager fm) {
        super(fm);
        activity = baseTabActivity;
    }

    @Override
    public final int getCount() {
        return activity.tabs.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.tabs.get(position);
    }
}
