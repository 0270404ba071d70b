/*
 * Shows the ads on the boost screen. A promo ad for the saver-banner type, fetched from
 * BusinessAdManager, appears either as a clickable banner with a pulsing light view or, when there
 * is no banner bitmap, as a clickable icon; in both cases its onShow is called once it is visible.
 * Separately, when both a native ad item and its bitmap were passed to newInstance, a stubbed
 * layout is filled with them and handed to AdManager, and an ad-show event is logged.
 */
package com.syrania.battery.onekeyboost;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.ad.promo.BusinessAdManager;
import com.syrania.battery.ad.promo.PromoAd;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.PackageUtils;
import com.syrania.battery.view.BaseFragment;

public class BoostAdFragment extends BaseFragment {
    private NativeAdItem adContent;
    private Bitmap adBitmap;
    private View adView;
    private TextView adTitleView;
    private TextView adSummaryView;
    private ImageView adBannerView;
    private TextView adButtonView;
    private ViewGroup adContainer;
    private AdConfig.AdType adType = AdConfig.AdType.SAVER_BANNER;
    ImageView businessLight;
    /**
     * The current light animation, kept so that a new start can cancel the old one.
     */
    AnimatorSet animatorSet;

    //光圈渐隐并放大的循环动画
    static void startLightAnimation(BoostAdFragment fragment) {
        // Cancelling first stops a second call from stacking another endless animation on the same
        // view.
        if (fragment.animatorSet != null) {
            fragment.animatorSet.cancel();
        }
        // businessLight is set only in the banner branch of onViewCreated, so in the icon case
        // this does nothing.
        if (fragment.businessLight != null) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.0F);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(fragment.businessLight, alpha);
            // Every 2080 ms the light fades from full to clear while growing from 1 to 2.9 times
            // its size, then restarts, endlessly and at even speed.
            alphaAnimator.setDuration(2080L);
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 2.9F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 2.9F);
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(fragment.businessLight, scaleX, scaleY);
            scaleAnimator.setDuration(2080L);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            fragment.animatorSet = new AnimatorSet();
            fragment.animatorSet.playTogether(alphaAnimator, scaleAnimator);
            fragment.animatorSet.start();
        }
    }

    public static BoostAdFragment newInstance(NativeAdItem adContent, Bitmap adBitmap) {
        BoostAdFragment boostAdFragment = new BoostAdFragment();
        // Both values live only in fields, not in the arguments bundle, so an instance made any
        // other way shows no native ad.
        boostAdFragment.adContent = adContent;
        boostAdFragment.adBitmap = adBitmap;
        return boostAdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_boost_ad, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = (ViewGroup) view.findViewById(R.id.ob_ad_container);
        PromoAd ad = BusinessAdManager.getInstance().getAd(adType);
        if (ad != null) {
            //有广告图标
            Bitmap banner = ad.getBanner();
            // A banner bitmap selects the banner layout; without one, the icon resource is shown
            // instead.
            if (banner != null) {
                //显示广告横条
                View bg = view.findViewById(R.id.business_bg);
                ImageView businessImg = (ImageView) view.findViewById(R.id.business_img);
                businessLight = (ImageView) view.findViewById(R.id.business_light);
                businessImg.setImageBitmap(banner);
                bg.setOnClickListener(new BoostAdClickListener(this, ad));//点击的事件
                bg.setVisibility(View.VISIBLE);//变为可视的
                ad.onShow();//显示后调用
                // The runnable, given this fragment, is posted after 500 ms on the banner view
                // that was just made visible.
                bg.postDelayed(new BoostAdLightRunnable(this), 500);//开启动画效果
            } else {
                //显示广告图标
                View defRoot = view.findViewById(R.id.def_root_fl);
                ImageView defIV = (ImageView) view.findViewById(R.id.op_def_iv);
                PackageUtils.setImageFromResource(defIV, ad.getIconRes());
                defRoot.setOnClickListener(new BoostAdClickListener(this, ad));
                defRoot.setVisibility(View.VISIBLE);
                ad.onShow();
            }
        }
        // The native ad needs both the item and its bitmap; if either is null, the stub stays
        // uninflated.
        if (adContent != null && adBitmap != null) {
            // The stub is inflated only while adView is null; later passes reuse the views found
            // the first time.
            if (adView == null) {
                adView = ((ViewStub) view.findViewById(R.id.ob_ad_stub)).inflate();
                adTitleView = (TextView) adView.findViewById(R.id.op_ad_title_tv);
                adSummaryView = (TextView) adView.findViewById(R.id.op_ad_summary_tv);
                adBannerView = (ImageView) adView.findViewById(R.id.op_ad_banner_iv);
                adButtonView = (TextView) adView.findViewById(R.id.op_ad_btn);
            }
            adTitleView.setText(adContent.getName());
            adSummaryView.setText(adContent.getDescription());
            adBannerView.setImageBitmap(adBitmap);
            adButtonView.setText(adContent.getActionText());
            // The filled view is handed to AdManager only after every field has been set.
            AdManager.getInstance().show(adType, adView);//显示广告
            Analytics.logEvent(BatteryApp.getInstance(), "adclick", "homeboost_adshow");//广告
        }
    }
}
