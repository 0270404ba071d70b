/*
 * Home-page card holding a banner ad. initUI schedules the ad load one second later on the banner
 * view, and onDestory releases the ad.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;

import com.syrania.battery.R;
import com.syrania.battery.view.ad.HomeBannerAd;

/**
 * 首页广告
 */
public class HomeAdView extends AbHomeView {

    HomeBannerAd mAd;

    public HomeAdView(Context context) {
        this(context, null);
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initUI() {
        mAd = (HomeBannerAd) findViewById(R.id.banner_ad);
        if (mAd != null) {
            mAd.postDelayed(new AdViewLoadTask(this), 1000);
        }
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.home_ad_layout;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {
        // Guards the same case as initUI, where the layout holds no banner_ad view.
        if (mAd != null) {
            mAd.releaseAd();
        }
    }
}
