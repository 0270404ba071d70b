/*
 * Base activity for the tabbed home screen. Subclasses call setContentView with a layout that
 * contains the tool shadow, the ViewPager and the AlphaIndicator; this builds the four tab
 * fragments, binds them to the pager through TabPagerAdapter and listens for page changes.
 * currentIndex points into tabs, and every page change or resume goes through onPageSelected,
 * which gives the old tab onTabDeselected and the new one onTabSelected.
 */
package com.syrania.battery.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.view.AlphaIndicator;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.BatteryViewPager;
import com.syrania.battery.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,
        CommonToolbar.MenuClickListener{


    protected  View              toolShadow;
    private    BatteryViewPager  viewPager;
    private    AlphaIndicator    indicator;
    private    PagerAdapter      pagerAdapter;
    private    int currentIndex;
    protected  CommonToolbar     toolbar;

    /**
     * The list order is the page order: index 0 is battery, then charging, mode and apps, and
     * currentTab indexes straight into it.
     */
    public List<BaseTabFragment> tabs = new ArrayList<BaseTabFragment>();

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolShadow = findViewById(R.id.tool_shadow);
        viewPager = findViewById(R.id.id_viewpager);
        indicator = findViewById(R.id.alphaIndicator);
        // The tabs must be added before the adapter is built and set, since the pager asks the
        // adapter for pages as soon as it is attached.
        tabs.add(BatteryTabFragment.newTab(toolbar, this));
        tabs.add(ChargingTabFragment.newTab(toolbar, this));
        tabs.add(ModeTabFragment.newTab(toolbar, this));
        tabs.add(AppsTabFragment.newTab(toolbar, this));
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-running onPageSelected on the same index first deselects and then reselects the
        // current tab, so the tab can reapply its toolbar state after the activity returns.
        onPageSelected(currentIndex);
    }

    @Override public void onPageScrolled(int position ,
                                         float positionOffset ,
                                         int positionOffsetPixels) {

    }

    /**
     * Order matters: the outgoing tab is told first while currentIndex still points at it, then
     * the index moves and the new tab is told. For example, going from page 0 to 3 calls
     * onTabDeselected on the battery tab, then onTabSelected on the apps tab.
     */
    @Override public void onPageSelected(int index) {
        currentTab().onTabDeselected();
        currentIndex = index;
        currentTab().onTabSelected();
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    protected final BaseTabFragment currentTab() {
        return tabs.get(currentIndex);
    }


    public final CommonToolbar getToolbar() {
        return toolbar;
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    public final void setIndicatorClickListener(AlphaIndicator.OnAlphaIndicatorClickListener listener) {
        indicator.setOnAlphaIndicatorClick(listener);
    }

    public final View getToolShadow() {
        return toolShadow;
    }
}
