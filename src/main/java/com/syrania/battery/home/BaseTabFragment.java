/*
 * Base for the fragments shown as pages of BaseTabActivity. The host activity is injected by
 * setHostActivity before the fragment is used, and the toolbar is read through it. The content
 * view is inflated and initUI runs once per fragment instance, and onTabSelected puts the shared
 * toolbar into the home style whenever the tab becomes current.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseFragment;
import com.syrania.battery.view.CommonToolbar;

public abstract class BaseTabFragment extends BaseFragment implements ViewPager
        .OnPageChangeListener ,                                       CommonToolbar.MenuClickListener {

    private View rootView;
    protected BaseTabActivity hostActivity;

    public void setHostActivity(BaseTabActivity activity) {
        hostActivity = activity;
    }
    protected final BaseTabActivity getHostActivity() {
        return hostActivity;
    }

    protected final CommonToolbar getToolbar() {
        // Null when no host has been set yet; callers that dereference the result need
        // setHostActivity to have run first.
        return hostActivity != null ? hostActivity.getToolbar() : null;
    }

    @Override public void onPageScrolled(int position ,
                                         float positionOffset ,
                                         int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater ,
                                                 @Nullable ViewGroup container ,
                                                 @Nullable final Bundle args) {

        // The root view is cached, so when the pager recreates this fragment's view the same view
        // object is returned and initUI does not run again. It is inflated with no parent because
        // the framework attaches the returned view to the container.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResourceId(), null);
            initUI(rootView);
        }
        return rootView;
    }

    public abstract void initUI(View rootView);

    public abstract int layoutResourceId();

    @Override public void onMenuClick(View menuView, int id) {

    }

    /**
     * Needs a host activity with a toolbar, since each call goes through getToolbar. It hides the
     * option menu and shows the home navigation image as the title; subclasses that override it
     * call super first.
     */
    protected void onTabSelected() {

        getToolbar().setOptionMenuVisible(false);
        getToolbar().setTitleImageEnable(true);
        getToolbar().setNavigationTitleIvSource(R.mipmap.home_navigation_name);
        getToolbar().setOptionMenuVisible(false);
    }

    protected void onTabDeselected() {

    }
}
