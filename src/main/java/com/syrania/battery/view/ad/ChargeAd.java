/*
 * Shows a charging-screen ad slot that starts with a locally held promo ad and swaps in a network
 * ad when one arrives. After inflation, initUI fills the native panel from BusinessAdManager's
 * promo ad, and loadAd then asks AdManager for an ad, with ChargeAdListener receiving the result.
 * For a native item, its texts are set on the main thread while its creative loads through
 * Universal Image Loader. When the image completes, it is set, the promo click handler is cleared
 * and the show is reported to AdManager. An AdMob view instead replaces the AdMob container's
 * children and hides the native panel.
 */
package com.syrania.battery.view.ad;

import android.app.Activity;
import android.content.Context;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 充电原生广告
 */
public class ChargeAd extends RelativeLayout {
    private static final String TAG = "ChargeAd";
    /**
     * The two-argument constructor, which the one-argument constructor also reaches, overwrites
     * this initializer with CHARGE_BANNER, so every instance starts as CHARGE_BANNER.
     */
    AdType mAdType = AdType.HOME_BANNER;
    Context mContext;
    private ViewGroup mContentView;
    ViewGroup mAdmobContainer;
    ViewGroup mNativeAdContainer;
    ImageView mAdImage;
    TextView mAdTitle;
    TextView mAdDes;
    TextView mAdAction;
    /**
     * Promo ad from BusinessAdManager for mAdType. It may be null, and then the native panel keeps
     * its layout content and gets no click listener.
     */
    PromoAd mCurrentDefaultAd;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageSize adIconSize;
    private boolean mAdReleased = false;

    public ChargeAd(Context context) {
        this(context, null);
    }

    public ChargeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mAdType = AdType.CHARGE_BANNER;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    private void initUI() {
        // Inflating with this as root attaches charge_ad_layout's views under this layout, and the
        // returned root is this ChargeAd itself.
        mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.charge_ad_layout, this);
        mNativeAdContainer = (ViewGroup) mContentView.findViewById(R.id.ad_native_container);
        mAdmobContainer = (ViewGroup) mContentView.findViewById(R.id.admob_charge_container);
        mAdImage = (ImageView) mNativeAdContainer.findViewById(R.id.contentad_image);
        mAdTitle = (TextView) mNativeAdContainer.findViewById(R.id.contentad_headline);
        mAdDes = (TextView) mNativeAdContainer.findViewById(R.id.contentad_des);
        mAdAction = (TextView) mNativeAdContainer.findViewById(R.id.contentad_action);
        // Fetched once per inflation. Later displayDefaultAd calls, including the one after a
        // click, reuse this same promo ad.
        mCurrentDefaultAd = BusinessAdManager.getInstance().getAd(mAdType);
        // true makes the promo ad count a show here; the redisplay after a click passes false, so
        // it is counted once per inflation.
        displayDefaultAd(true);
        // Network creatives are cached in memory and on disk, decoded as RGB_565 (2 bytes per
        // pixel instead of 4 for ARGB_8888) and faded in over 500 ms.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();
        imageLoader = ImageLoader.getInstance();
        int adLogoSize = getResources().getDimensionPixelSize(R.dimen.ad_logo_size);
        adIconSize = new ImageSize(adLogoSize, adLogoSize);
    }

    public void loadAd() {
        // Both the network check and AdConfig.isEnabled must pass. Otherwise only a log line is
        // written and the promo ad stays up.
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(getContext());
        AdConfig.init();
        boolean isEnableAd = AdConfig.isEnabled(mAdType);
        AppLog.log(TAG, "home ad load..:" + mAdType.toString());
        if (isEnableAd && isNetworkAvailable) {
            Activity activity = null;
            Context context = getContext();
            // Only an Activity context is handed to AdManager; any other context, such as the
            // application, gives null.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            AdManager.getInstance().load(mAdType, new ChargeAdListener(this), activity);
        } else {
            AppLog.log(TAG, "home ad no load..:" + mAdType.toString());
        }
    }

    /**
     * Forwards clicks on the native panel to the promo ad's own callback while the promo ad is
     * shown. ChargeAdImageRunnable removes it once a network image is displayed.
     */
    final class ChargeAdClickListener implements OnClickListener {
        final ChargeAd chargeAd;

        ChargeAdClickListener(ChargeAd ad) {
            chargeAd = ad;
        }

        @Override
        public final void onClick(View v) {
            if (chargeAd.mCurrentDefaultAd != null && chargeAd.mCurrentDefaultAd.callback != null) {
                chargeAd.mCurrentDefaultAd.callback.onClick();
            }
        }
    }

    /**
     * Fills the native panel from mCurrentDefaultAd, preferring its banner bitmap over its icon
     * resource. An empty title or body is hidden with INVISIBLE, which keeps its layout space.
     * After that, whatever the promo state, the AdMob container is set GONE and the native panel
     * made visible.
     */
    final void displayDefaultAd(boolean isShow) {
        if (mCurrentDefaultAd != null) {
            Bitmap bitmap = mCurrentDefaultAd.getBanner();
            if (bitmap != null) {
                mAdImage.setImageBitmap(bitmap);
            } else {
                PackageUtils.setImageFromResource(mAdImage, mCurrentDefaultAd.getIconRes());
            }
            mNativeAdContainer.setOnClickListener(new ChargeAdClickListener(this));
            String title = mCurrentDefaultAd.getTitle();
            if (StringUtils.isEmpty(title)) {
                mAdTitle.setVisibility(INVISIBLE);
            } else {
                mAdTitle.setText(title);
                mAdTitle.setVisibility(VISIBLE);
            }
            String body = mCurrentDefaultAd.getBody();
            if (StringUtils.isEmpty(body)) {
                mAdDes.setVisibility(INVISIBLE);
            } else {
                mAdDes.setText(body);
                mAdDes.setVisibility(VISIBLE);
            }
            if (isShow) {
                mCurrentDefaultAd.onShow();
            }
        }
        if (mNativeAdContainer != null) {
            mAdmobContainer.setVisibility(GONE);
            mNativeAdContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts two independent paths. The creative download's listener later posts
     * ChargeAdImageRunnable, while ChargeAdContentRunnable for the texts is posted at once, so the
     * texts do not wait for the image.
     */
    final void loadIconAndBanner(NativeAdItem nativeAdItem) {
        if (nativeAdItem != null) {
            // displayImage binds the loaded bitmap to mAdImage itself. The listener then reaches
            // the same view again through showImageBannerUiThread to finish the show.
            imageLoader.displayImage(nativeAdItem.getCreativeUrl(), new ImageViewAware(mAdImage), options,
                    new ChargeAdImageLoadListener(this), null);
            AppExecutors.runOnMainThread(new ChargeAdContentRunnable(this, nativeAdItem));
        }
    }

    /**
     * Posts the image update to the main thread through AppExecutors, so callers need not be on
     * it.
     */
    final void showImageBannerUiThread(Bitmap imageData) {
        AppExecutors.runOnMainThread(new ChargeAdImageRunnable(this, imageData));
    }

    /**
     * Tells AdManager to release this slot's ad and sets mAdReleased. The views and the promo ad
     * are left as they are.
     */
    public void releaseAd() {
        AdManager.getInstance().release(mAdType);
        mAdReleased = true;
        AppLog.log(TAG, "home ad release..:" + mAdType.toString());
    }

    /**
     * Fills the native panel's texts from the network item and switches from the AdMob container
     * to the native panel. The mAdTitle check skips the update when views were never looked up.
     */
    final class ChargeAdContentRunnable implements Runnable {
        final ChargeAd chargeAd;
        final NativeAdItem nativeAd;

        ChargeAdContentRunnable(ChargeAd ad, NativeAdItem nativeAdItem) {
            chargeAd = ad;
            nativeAd = nativeAdItem;
        }

        @Override
        public final void run() {
            if (chargeAd.mAdTitle != null) {
                // The description is forced visible because displayDefaultAd may have hidden it
                // for an empty promo body.
                mAdDes.setVisibility(VISIBLE);
                mAdTitle.setText(nativeAd.getName());
                mAdDes.setText(nativeAd.getDescription());
                mAdAction.setText(nativeAd.getActionText());
                chargeAd.mAdmobContainer.setVisibility(GONE);
                chargeAd.mNativeAdContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows the downloaded creative and detaches the promo click handler so clicks no longer reach
     * the promo callback. It then reports the show to AdManager with the native panel as the ad's
     * view.
     */
    final class ChargeAdImageRunnable implements Runnable {
        final ChargeAd chargeAd;
        final Bitmap bitmap;

        ChargeAdImageRunnable(ChargeAd ad, Bitmap imageData) {
            chargeAd = ad;
            bitmap = imageData;
        }

        @Override
        public final void run() {
            if (chargeAd.mAdImage != null) {
                chargeAd.mNativeAdContainer.setVisibility(VISIBLE);
                chargeAd.mNativeAdContainer.setOnClickListener(null);//填值后取消点击默认广告的监听事件
                chargeAd.mAdImage.setImageBitmap(bitmap);
                AdManager.getInstance().show(chargeAd.mAdType, chargeAd.mNativeAdContainer);
                //数据统计
                if (chargeAd.mAdType == AdType.HOME_BANNER) {
                    // The event label depends on the slot type: HOME_BANNER logs home_adshow and
                    // CHARGE_BANNER logs screen_adshow; any other type logs nothing.
                    Analytics.logEvent(mContext, "adclick", "home_adshow");
                } else if (chargeAd.mAdType == AdType.CHARGE_BANNER) {
                    Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_adshow");
                }
            }
        }
    }

    final class ChargeAdImageLoadListener extends SimpleImageLoadingListener {
        final ChargeAd chargeAd;

        ChargeAdImageLoadListener(ChargeAd ad) {
            chargeAd = ad;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Forwards whatever bitmap the loader delivered to the main-thread update.
            chargeAd.showImageBannerUiThread(loadedImage);
        }
    }

    /**
     * Receives AdManager's load result for this slot and also its click notification for the
     * network ad.
     */
    final class ChargeAdListener implements NativeAdCallback {

        final ChargeAd chargeAd;

        ChargeAdListener(ChargeAd ad) {
            chargeAd = ad;
        }

        @Override
        public final void onAdResult(boolean success, NativeAdItem nativeAdItem, View admobView) {
            // A native item wins when both a native item and an AdMob view arrive; a failure, or
            // success with both null, only logs.
            if (success && ((nativeAdItem != null) || (admobView != null))) {
                if (nativeAdItem != null) {
                    loadIconAndBanner(nativeAdItem);
                } else if (admobView != null) {
                    AppExecutors.runOnMainThread(new ChargeAdAdmobRunnable(this, admobView));
                }
            } else {
                AppLog.log(TAG, "ad laod fial");
            }
        }

        final class ChargeAdAdmobRunnable implements Runnable {
            final ChargeAdListener listener;
            final View view;

            ChargeAdAdmobRunnable(ChargeAdListener chargeAdListener, View admobView) {
                listener = chargeAdListener;
                view = admobView;
            }

            /**
             * Replaces any earlier AdMob view with the new one and hides the native panel with
             * INVISIBLE, keeping its space. Any exception from the view swap is swallowed.
             */
            @Override
            public final void run() {
                try {
                    listener.chargeAd.mAdmobContainer.removeAllViews();
                    listener.chargeAd.mAdmobContainer.addView(view);
                    listener.chargeAd.mAdmobContainer.setVisibility(VISIBLE);
                    listener.chargeAd.mNativeAdContainer.setVisibility(INVISIBLE);
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Logs the click with a label chosen by slot type, then restores the promo ad without
         * counting another show and requests a fresh ad.
         */
        @Override
        public final void onAdClicked() {
            //数据统计
            if (chargeAd.mAdType == AdType.HOME_BANNER) {
                Analytics.logEvent(mContext, "adclick", "home_cli");
            } else if (chargeAd.mAdType == AdType.CHARGE_BANNER) {
                Analytics.logEvent(BatteryApp.getInstance(), "adclick", "screen_cli");
            }
            if (chargeAd.mNativeAdContainer != null) {
                chargeAd.displayDefaultAd(false);//点击一次广告后需要显示默认广告
                chargeAd.loadAd();//点击一次广告后需要重新请求新的广告
            }
        }
    }
}
