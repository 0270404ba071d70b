/*
 * BatMobi-backed NativeAdLoader that also serves as its own SDK listener. doLoad either serves a
 * cached ad or asks the SDK for up to five native ads with 1200x627 creatives. onAdLoadFinish
 * picks one ad at random. It delivers that ad at once as a NativeAdItem, or, with no listener
 * waiting, keeps it as a cache and preloads its images. Failures pass to the next ad source
 * through AdManager, and a click or clearListener drops the cached ad.
 */
package com.syrania.battery.ad;

import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.etap.Ad;
import com.etap.AdError;
import com.etap.EtapAdType;
import com.etap.EtapBuild;
import com.etap.EtapLib;
import com.etap.EtapNative;
import com.etap.IAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class BatMobiNativeAd extends NativeAdLoader implements IAdListener {
    /**
     * Every ad type has a placement id here, including shortcut and saver; the home dialog uses
     * the same id as the shortcut.
     */
    private static HashMap<AdConfig.AdType, String> adUnitIds = new HashMap<>();

    static {
        adUnitIds.put(AdConfig.AdType.HOME_BANNER, "BATMOBI_HOME_BANNER_PLACEMENT_ID");
        adUnitIds.put(AdConfig.AdType.SAVER_BANNER, "BATMOBI_SAVER_BANNER_PLACEMENT_ID");
        adUnitIds.put(AdConfig.AdType.CHARGE_BANNER, "BATMOBI_CHARGE_BANNER_PLACEMENT_ID");
        adUnitIds.put(AdConfig.AdType.SHORTCUT_BANNER, "BATMOBI_SHORTCUT_PLACEMENT_ID");
        adUnitIds.put(AdConfig.AdType.HOME_DIALOG, "BATMOBI_SHORTCUT_PLACEMENT_ID");
    }

    @Override
    protected final Object createAdObject(AdConfig.AdType type) {
        return adUnitIds.get(type);
    }

    protected BatMobiNativeAd(AdConfig.AdType type) {
        super(type);
    }

    private boolean loading;
    private EtapNative etapNative;
    private Ad ad;
    private Random random = new Random();
    /**
     * Nonzero only for an ad loaded while no listener was waiting; it marks the start of that ad's
     * cache window.
     */
    private long lastLoadTime;

    @Override
    protected final void doLoad() {
        // A request already in flight is not repeated. Its result goes to whichever listener is
        // set when it arrives.
        if (loading) return;
        // 如果缓存未过期，直接将已缓存的对象返回，不再发出广告请求
        if (etapNative != null) {
            long loadInterval = System.currentTimeMillis() - lastLoadTime;
            // The cache lasts 30 minutes (1,800,000 ms). An ad cached 10 minutes ago gives an
            // interval of 600,000 and is reused. An ad delivered directly leaves lastLoadTime at
            // 0, so the interval equals the current epoch time, fails the check and forces a new
            // request.
            if (loadInterval > 0 && loadInterval < 1000 * 60 * 30) {
                // A live cache with no listener or no ad returns without starting a load.
                if (listener != null && ad != null) {
                    NativeAdItem item = new NativeAdItem(ad);
                    listener.onAdResult(true, item, null);
                }
                return;
            }
        }

        loading = true;
        EtapBuild.Builder builder = new EtapBuild.Builder(BatteryApp.getContext(), (String) adObject, EtapAdType.NATIVE.getType(), this);
        builder.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
        // Several ads are requested so that onAdLoadFinish can pick one at random.
        builder.setAdsNum(5);
        EtapLib.load(builder.build());
    }

    @Override
    protected final void show(View container) {
        if (etapNative != null && ad != null) {
            etapNative.registerView(container, ad);
        }
    }

    @Override
    public final void clearListener() {
        super.clearListener();
        reset(true);
    }

    private void reset(boolean force) {
        // clean runs only when forced and an SDK object exists; every field is reset either way.
        if (etapNative != null && force) {
            etapNative.clean();
        }
        etapNative = null;
        ad = null;
        loading = false;
        lastLoadTime = 0;
    }

    @Override
    public final void onAdLoadFinish(Object result) {
        loading = false;
        boolean fail = true;
        if (result instanceof EtapNative) {
            etapNative = (EtapNative) result;
            List<Ad> ads = etapNative.getAds();
            if (ads != null) {
                int adSize = ads.size();
                if (adSize > 0) {
                    int i;
                    if (adSize > 1) {
                        // With three ads, nextInt(3) yields index 0, 1 or 2 with equal chance.
                        i = random.nextInt(adSize);
                    } else {
                        i = 0;
                    }
                    ad = ads.get(i);
                    fail = false;
                }
            }
        }
        if (!fail) {
            if (listener != null) {
                // A delivered ad is not treated as cached: the zero time makes the next doLoad
                // request again.
                lastLoadTime = 0;
                NativeAdItem item = new NativeAdItem(ad);
                listener.onAdResult(true, item, null);
                AppLog.debug("BatMobiNativeAd", "onAdLoadSucceeded: ");
            } else {
                // Stamped so a later doLoad can reuse this ad. Its icon and creative are fetched
                // ahead so they are ready to show.
                lastLoadTime = System.currentTimeMillis();
                if (ad != null) {
                    NativeAdItem item = new NativeAdItem(ad);
                    AdManager adManager = AdManager.getInstance();
                    adManager.preloadImage(item.getIcon());
                    adManager.preloadImage(item.getCreativeUrl());
                }
                AppLog.debug("BatMobiNativeAd", "onAdLoadSucceeded-cache");
            }
        } else {
            // An empty or unexpected result takes the error path; passing null skips the error
            // log.
            onAdError(null);
        }
        AppLog.info("BatMobiNativeAd", "onAdLoadFinish");
    }

    @Override
    public final void onAdError(AdError adError) {
        loading = false;
        ad = null;
        lastLoadTime = 0;
        if (listener != null) {
            // 直接加载下一个广告源
            if (AdManager.getInstance().loadWithPriority(type, listener, 0)) {
                AppLog.debug("BatMobiNativeAd", "try next");
                listener = null;
            } else {
                listener.onAdResult(false, null, null);
            }
        }
        if (adError != null) {
            AppLog.info("BatMobiNativeAd", "BatMobiNativeAd[" + adObject + "]: onError() ,msg: " + adError.getMsg());
        }
    }

    @Override
    public final void onAdShowed() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdClicked() {
        // 广告缓存无论是已过期还是未过期，在广告被点击之后均被置为失效状态
        reset(false);
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
