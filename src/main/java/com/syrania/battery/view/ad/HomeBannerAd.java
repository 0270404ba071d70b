/*
 * Shows a banner ad slot as two stacked layers: a default layer holding a promo ad from
 * BusinessAdManager, and an ad container that starts invisible and fades in over it once a network
 * ad is ready. The slot type comes from the AdBanner adType XML attribute. loadAd asks AdManager
 * for an ad. A native item gets its texts set at once while its creative is fetched with Universal
 * Image Loader, and only a delivered bitmap triggers the show report, analytics and the
 * cross-fade. An AdMob view is placed in its own container before the same cross-fade, and a click
 * on the network ad brings the default layer back and loads again.
 */
package com.syrania.battery.view.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.ad.NativeAdCallback;
import com.syrania.battery.ad.NativeAdItem;
import com.syrania.battery.ad.promo.BusinessAdManager;
import com.syrania.battery.ad.promo.PromoAd;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.NetworkUtils;
import com.syrania.battery.util.PackageUtils;
import com.syrania.battery.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HomeBannerAd extends RelativeLayout {
    private static final String TAG = "HomeBannerAd";
    private ViewGroup mContentView;
    Context mContext;

    /**
     * Holds the native ad's image and texts. It is INVISIBLE until the show animation starts, and
     * again after a click.
     */
    ViewGroup mAdContainer;
    /**
     * Default layer with the promo ad. adShowAnim fades it out and leaves it INVISIBLE, and it is
     * restored at full alpha after a click.
     */
    ViewGroup mDefaultFt;
    ViewGroup mAdmobContainerView;
    ImageView mAdImage;
    TextView mAdTitle;
    TextView mAdAction;
    private ImageView mDefaultImg;

    AdType mAdType = AdType.HOME_BANNER;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageSize adIconSize;
    /**
     * Set by releaseAd; a creative that finishes loading afterwards is dropped by
     * HomeBannerAdImageLoadListener.
     */
    boolean mAdReleased = false;
    /**
     * May be null; then the default layer keeps its layout image and gets no click listener.
     */
    PromoAd mCurrentDefaultAd;

    public HomeBannerAd(Context context) {
        this(context, null);
    }

    public HomeBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The AdBanner adType attribute is read as a string. A missing or unmatched value
        // keeps the HOME_BANNER default. The array is recycled once it has been read.
        final TypedArray a = this.mContext.obtainStyledAttributes(attrs, R.styleable.AdBanner);
        String adType = a.getString(R.styleable.AdBanner_adType);
        initAdType(adType);
        a.recycle();
    }

    /**
     * Compares against the enum names. Any other string, null included, leaves mAdType unchanged.
     */
    private void initAdType(String adType) {
        if (AdType.HOME_BANNER.toString().equals(adType)) {
            mAdType = AdType.HOME_BANNER;
        } else if (AdType.CHARGE_BANNER.toString().equals(adType)) {
            mAdType = AdType.CHARGE_BANNER;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after XML inflation, so loadAd and the animation need it to
        // have run first.
        initUI();
    }

    private void initUI() {
        mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.banner_ad_layout, this);
        mAdContainer = (ViewGroup) mContentView.findViewById(R.id.ad_container);
        // Hidden from the start so the default layer shows until a network ad is ready; only
        // HomeBannerAdShowAnimListener makes it visible.
        mAdContainer.setVisibility(INVISIBLE);
        mAdmobContainerView = (ViewGroup) mContentView.findViewById(R.id.admob_container);
        mAdImage = (ImageView) mAdContainer.findViewById(R.id.contentad_image);
        mAdTitle = (TextView) mAdContainer.findViewById(R.id.contentad_headline);
        mAdAction = (TextView) mAdContainer.findViewById(R.id.contentad_action);
        mDefaultFt = (ViewGroup) mContentView.findViewById(R.id.def_bg);
        mDefaultImg = (ImageView) mDefaultFt.findViewById(R.id.def_iv);
        // Looked up by mAdType, which the constructor has already set from the XML attribute.
        mCurrentDefaultAd = BusinessAdManager.getInstance().getAd(mAdType);
        if (mCurrentDefaultAd != null) {
            Bitmap bitmap = mCurrentDefaultAd.getBanner();
            if (bitmap != null) {
                mDefaultImg.setImageBitmap(bitmap);
            } else {
                PackageUtils.setImageFromResource(mDefaultImg, mCurrentDefaultAd.getIconRes());
            }
            mDefaultFt.setOnClickListener(new HomeBannerAdClickListener(this));
            //默认广告第一次展示时需要代码主动调用广告展示回调
            mCurrentDefaultAd.onShow();
        }

        // Network creatives are cached in memory and on disk and decoded as RGB_565. loadImage
        // binds the bitmap to no view, and the fade-in comes from adShowAnim instead.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        int adLogoSize = getResources().getDimensionPixelSize(R.dimen.ad_logo_size);
        adIconSize = new ImageSize(adLogoSize, adLogoSize);
    }

    /**
     * Forwards clicks on the default layer to the promo ad's own callback. It stays attached for
     * the life of the view.
     */
    final class HomeBannerAdClickListener implements OnClickListener {
        final HomeBannerAd homeBannerAd;

        HomeBannerAdClickListener(HomeBannerAd homeBannerAd) {
            this.homeBannerAd = homeBannerAd;
        }

        @Override
        public final void onClick(View v) {
            if (homeBannerAd.mCurrentDefaultAd != null && homeBannerAd.mCurrentDefaultAd.callback != null) {
                homeBannerAd.mCurrentDefaultAd.callback.onClick();
            }
        }
    }

    /**
     * Can be called again after a click. Each call hands AdManager a new HomeBannerAdListener and
     * needs both network access and AdConfig.isEnabled for the slot type.
     */
    public void loadAd() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(getContext());
        AdConfig.init();
        boolean isEnableAd = AdConfig.isEnabled(mAdType);
        AppLog.log(TAG, "home ad load..:" + mAdType.toString());
        if (isEnableAd && isNetworkAvailable) {
            Activity activity = null;
            Context context = getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // The context is passed as an Activity only when it is one; otherwise null is passed.
            AdManager.getInstance().load(mAdType, new HomeBannerAdListener(this), activity);
        } else {
            AppLog.log(TAG, "home ad no load..:" + mAdType.toString());
        }
    }

    /**
     * loadImage only hands the bitmap to the listener; it reaches mAdImage through
     * HomeBannerAdImageRunnable. The texts are posted at once and do not wait for the download.
     */
    final void loadIconAndBanner(final NativeAdItem nativeAdItem) {
        if (nativeAdItem != null) {
            imageLoader.loadImage(nativeAdItem.getCreativeUrl(), options, new HomeBannerAdImageLoadListener(this));
            AppExecutors.runOnMainThread(new HomeBannerAdContentRunnable(this, nativeAdItem));
        }
    }

    final void showImageBannerUiThread(Bitmap imageData) {
        AppExecutors.runOnMainThread(new HomeBannerAdImageRunnable(this, imageData));
    }

    /**
     * Tells AdManager to release this slot's ad and sets mAdReleased so a creative that arrives
     * later is ignored.
     */
    public void releaseAd() {
        AdManager.getInstance().release(mAdType);
        mAdReleased = true;
        AppLog.log(TAG, "home ad release..:" + mAdType.toString());
    }

    /**
     * Puts the item's description in the headline view and its action text in the action view, and
     * sets the AdMob container GONE. The ad container stays hidden until the show animation.
     */
    final class HomeBannerAdContentRunnable implements Runnable {

        final HomeBannerAd homeBannerAd;
        final NativeAdItem nativeAd;

        HomeBannerAdContentRunnable(HomeBannerAd homeBannerAd, final NativeAdItem nativeAdItem) {
            this.homeBannerAd = homeBannerAd;
            this.nativeAd = nativeAdItem;
        }

        @Override
        public final void run() {
            if (homeBannerAd.mAdTitle != null) {
                mAdTitle.setText(nativeAd.getDescription());
                mAdAction.setText(nativeAd.getActionText());
                homeBannerAd.mAdmobContainerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs once the creative has loaded: it sets the image and reports the show to AdManager with
     * the ad container. It then logs home_adshow or screen_adshow by slot type and starts the
     * cross-fade.
     */
    final class HomeBannerAdImageRunnable implements Runnable {

        final HomeBannerAd homeBannerAd;
        final Bitmap bitmap;

        HomeBannerAdImageRunnable(final HomeBannerAd homeBannerAd,
                                  final Bitmap imageData) {
            this.homeBannerAd = homeBannerAd;
            this.bitmap = imageData;
        }

        @Override
        public final void run() {
            if (homeBannerAd.mAdImage != null) {
                homeBannerAd.mAdImage.setImageBitmap(this.bitmap);
                AdManager.getInstance().show(homeBannerAd.mAdType, homeBannerAd.mAdContainer);
                //数据统计
                if (homeBannerAd.mAdType == AdType.HOME_BANNER) {
                    Analytics.logEvent(mContext, "adclick", "home_adshow");
                } else if (homeBannerAd.mAdType == AdType.CHARGE_BANNER) {
                    Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_adshow");
                }
                adShowAnim();
            }
        }
    }

    final class HomeBannerAdImageLoadListener extends SimpleImageLoadingListener {

        final HomeBannerAd homeBannerAd;

        HomeBannerAdImageLoadListener(HomeBannerAd homeBannerAd) {
            this.homeBannerAd = homeBannerAd;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A creative that arrives after releaseAd, or a null bitmap, is discarded, so nothing
            // is shown or reported for it.
            if (!homeBannerAd.mAdReleased) {
                if (loadedImage != null) {
                    showImageBannerUiThread(loadedImage);
                }
            }
        }
    }

    /**
     * Swaps the AdMob view into its container and runs the same cross-fade, which also fades in
     * mAdContainer. Any exception from the swap is swallowed.
     */
    final class HomeBannerAdAdmobRunnable implements Runnable {

        final HomeBannerAdListener listener;
        final View view;

        HomeBannerAdAdmobRunnable(HomeBannerAdListener listener, final View admobView) {
            this.listener = listener;
            view = admobView;
        }

        @Override
        public final void run() {
            try {
                listener.homeBannerAd.mAdmobContainerView.removeAllViews();
                listener.homeBannerAd.mAdmobContainerView.addView(view);
                listener.homeBannerAd.mAdmobContainerView.setVisibility(VISIBLE);
                listener.homeBannerAd.adShowAnim();
            } catch (Throwable ignored) {
            }
        }
    }

    final class HomeBannerAdListener implements NativeAdCallback {

        final HomeBannerAd homeBannerAd;

        HomeBannerAdListener(HomeBannerAd homeBannerAd) {
            this.homeBannerAd = homeBannerAd;
        }

        @Override
        public final void onAdResult(boolean success, NativeAdItem nativeAdItem, View admobView) {
            // A native item wins when both a native item and an AdMob view arrive; a failure, or
            // success with both null, only logs.
            if (success && ((nativeAdItem != null) || (admobView != null))) {
                if (nativeAdItem != null) {
                    loadIconAndBanner(nativeAdItem);
                } else if (admobView != null) {
                    AppExecutors.runOnMainThread(new HomeBannerAdAdmobRunnable(this, admobView));
                }
            } else {
                AppLog.log(TAG, "ad laod fial");
            }
        }

        /**
         * Logs home_cli or screen_cli by slot type, then undoes the cross-fade by hand. The
         * default layer is made visible at alpha 1, since adShowAnim left it at 0, and the ad
         * container is hidden before the new request.
         */
        @Override
        public final void onAdClicked() {
            //数据统计
            if (homeBannerAd.mAdType == AdType.HOME_BANNER) {
                Analytics.logEvent(mContext, "adclick", "home_cli");
            } else if (homeBannerAd.mAdType == AdType.CHARGE_BANNER) {
                Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_cli");
            }
            if (homeBannerAd.mAdContainer != null) {
                homeBannerAd.mDefaultFt.setVisibility(VISIBLE);
                homeBannerAd.mDefaultFt.setAlpha(1.0f);
                homeBannerAd.mAdContainer.setVisibility(INVISIBLE);
                homeBannerAd.loadAd();//点击广告后需要重新请求新的广告
            }
        }
    }

    /**
     * Hides the default layer when its fade-out ends. At alpha 0 it would otherwise stay VISIBLE
     * and keep receiving touches for the promo click listener.
     */
    final class HomeBannerAdHideAnimListener extends AnimatorListenerAdapter {

        final HomeBannerAd homeBannerAd;

        HomeBannerAdHideAnimListener(HomeBannerAd homeBannerAd) {
            this.homeBannerAd = homeBannerAd;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mDefaultFt.setVisibility(INVISIBLE);
        }
    }

    final class HomeBannerAdShowAnimListener extends AnimatorListenerAdapter {

        final HomeBannerAd homeBannerAd;

        HomeBannerAdShowAnimListener(HomeBannerAd homeBannerAd) {
            this.homeBannerAd = homeBannerAd;
        }

        /**
         * The ad container starts INVISIBLE and animating alpha alone would not show it, so
         * visibility is switched on as the fade begins at alpha 0.
         */
        @Override
        public final void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            mAdContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Cross-fades both layers at once: the ad container goes 0 to 1 over 500 ms and the default
     * layer 1 to 0 over 600 ms, so the ad is fully shown 100 ms before the default layer is
     * hidden. A repeat call restarts both from those start values.
     */
    public void adShowAnim() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mAdContainer, "alpha", 0.0f, 1.0f);
        oa.setDuration(500);
        oa.setRepeatCount(0);
        oa.addListener(new HomeBannerAdShowAnimListener(this));
        ObjectAnimator defaultBg = ObjectAnimator.ofFloat(mDefaultFt, "alpha", 1.0f, 0.0f);
        defaultBg.setDuration(600);
        defaultBg.setRepeatCount(0);
        defaultBg.addListener(new HomeBannerAdHideAnimListener(this));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa, defaultBg);
        animatorSet.start();
    }
}
