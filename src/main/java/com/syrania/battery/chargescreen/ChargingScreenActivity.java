package com.syrania.battery.chargescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.R;
import com.syrania.battery.view.BaseActivity;

/**
 * The charging screen shown over the lock screen. Its pager holds a blank page on the left and the
 * charging page on the right; swiping to the blank page closes the screen.
 */
public class ChargingScreenActivity extends BaseActivity {

    private ViewPager viewPager;
    private BatterySlideView slideView;
    private FillColorTask fillColorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_charging_screen);

        slideView = (BatterySlideView) findViewById(R.id.csp_slide_view);
        viewPager = (ViewPager) findViewById(R.id.csp_view_pager);
        viewPager.setAdapter(new ChargingPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new BlankPageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled TimerTask cannot be scheduled again, so each resume makes a new one.
        fillColorTask = new FillColorTask(slideView);
        AppExecutors.getTimer().scheduleAtFixedRate(fillColorTask, 0, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fillColorTask != null) {
            fillColorTask.cancel();
            fillColorTask = null;
        }
        AppExecutors.getTimer().purge();
    }

    /**
     * Page 0 is the blank page, page 1 the charging page.
     */
    static final class ChargingPagerAdapter extends FragmentPagerAdapter {

        ChargingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new EmptyFragment() : new ChargingViewFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Finishes the screen once the blank page is selected. The finish is posted so the swipe can
     * settle first.
     */
    static final class BlankPageListener extends ViewPager.SimpleOnPageChangeListener {

        final ChargingScreenActivity activity;

        BlankPageListener(ChargingScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                activity.viewPager.post(new ChargingScreenFinisher(activity));
            }
        }
    }
}
