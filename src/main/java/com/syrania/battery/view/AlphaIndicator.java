/*
 * Links a row of child views to a ViewPager in both directions: taps move the pager, and page
 * changes restyle the tabs through selectTab. setViewPager must run after the children exist,
 * since it takes its tab list and click listeners from them at that moment.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Each child view is one tab, in pager order. The tab of the current page is
 * selected and opaque, the others are faded. Tapping a tab shows its page and reports the tap.
 */
public class AlphaIndicator extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private ViewPager viewPager;
    private OnAlphaIndicatorClickListener clickListener;
    /**
     * Filled only in setViewPager, so children added later are not tabs and selectTab leaves them
     * alone.
     */
    private final List<View> tabs = new ArrayList<View>();

    public interface OnAlphaIndicatorClickListener {
        void onIndicatorClick(int position);
    }

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Cleared so that a second call does not list each child twice.
        tabs.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setOnClickListener(new TabClickListener(i));
            tabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new PageFollower());
        // onPageSelected fires only on a change, so the starting page is marked here.
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnAlphaIndicatorClick(OnAlphaIndicatorClickListener listener) {
        clickListener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }

    private final class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // false jumps without a smooth scroll; the tab look then changes through
            // onPageSelected, not here. Tapping the current tab changes no page but still reports
            // the tap.
            viewPager.setCurrentItem(position, false);
            if (clickListener != null) {
                clickListener.onIndicatorClick(position);
            }
        }
    }

    private final class PageFollower implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
