/*
 * Picks, starts and shows one native ad loader for each AdConfig.AdType, choosing between a
 * BatMobiNativeAd "banner" loader and an AdmobNativeAd "fallback" loader. load and
 * loadWithPriority create loaders lazily and keep one of each kind per type. They record in
 * loaderKinds which kind ran last and then start it. show and release read loaderKinds to reach
 * that same loader, so show only renders something after a load for that type. The random split
 * between the two kinds comes from a percentage read from default shared preferences when the
 * singleton is built. initEtap and preloadImage are separate helpers for the Etap SDK and the
 * image cache.
 */
package com.syrania.battery.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.util.StringUtils;
import com.etap.Ad;
import com.etap.EtapAdConfig;
import com.etap.EtapLib;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Random;

/**
 * 广告管理器
 */
public final class AdManager {
    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static AdManager instance;

    private boolean initialized = false;
    private int maxWeight = 100;
    /**
     * Share of random draws in load, out of 100, that pick the banner loader; read from the
     * "batmobi" preference.
     */
    private int percentThreshold = 0;
    private boolean ready = false;

    /**
     * One cached loader per type and kind, reused across loads so each loader's ad object is
     * created only once.
     */
    private HashMap<AdConfig.AdType, NativeAdLoader> bannerLoaders = new HashMap<>();
    private HashMap<AdConfig.AdType, NativeAdLoader> fallbackLoaders = new HashMap<>();

    // -1: 未请求, 0: banner, 1: fallback
    private HashMap<AdConfig.AdType, Integer> loaderKinds = new HashMap<>();

    // 每种广告当前的请求次数
    private HashMap<AdConfig.AdType, Integer> requestCounts = new HashMap<>();

    private Random random = new Random();

    /**
     * Shared options: memory cache on, EXIF orientation honoured, RGB_565 so decoded bitmaps use 2
     * bytes per pixel instead of 4.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
        readPreferences();
    }

    protected final void readPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BatteryApp
                .getContext());
        // A missing key yields -1, and any negative value is clamped to 0, which sends every
        // non-pinned type to the fallback loader.
        percentThreshold = sp.getInt("batmobi", -1);
        if (percentThreshold < 0)
            percentThreshold = 0;

        maxWeight = 100;
    }


    /**
     * 加载广告
     *
     * 按 batmobi 的比例随机选择加载器, SAVER_BANNER 和 SHORTCUT_BANNER 始终使用 banner 加载器
     */
    public synchronized void load(AdConfig.AdType type, NativeAdCallback listener, Activity activity) {
        //reset request count for each type
        requestCounts.put(type,0);

        // load has just reset the in-flight count for this type to 0, so a later loadWithPriority
        // call for it is accepted again.
        boolean useAdmob;
        // The two pinned types skip the random split and always use the banner loader.
        if (type == AdConfig.AdType.SAVER_BANNER || type == AdConfig.AdType.SHORTCUT_BANNER) {
            useAdmob = false;
        } else {
            // ran is 0..99; with a threshold of 30, draws 0-29 (30 of 100) pick banner and 30-99
            // pick fallback; 0 means always fallback, 100 or more always banner.
            int ran = random.nextInt(100);
            useAdmob = (ran >= percentThreshold);
        }

        if (useAdmob) {
            // Record the kind before starting, so a show or release that follows reaches this
            // loader.
            loaderKinds.put(type, 1);
            NativeAdLoader fallback = this.fallbackLoaders.get(type);
            if (fallback == null) {
                fallback = new AdmobNativeAd(type);
                this.fallbackLoaders.put(type, fallback);
            }
            // Restarting a cached loader replaces its listener with this caller's.
            fallback.start(listener, activity);
        } else {
            loaderKinds.put(type, 0);
            NativeAdLoader banner = this.bannerLoaders.get(type);
            if (banner == null) {
                banner = new BatMobiNativeAd(type);
                this.bannerLoaders.put(type, banner);
            }
            banner.start(listener, activity);
        }

    }


    /**
     * 显示广告
     */
    public final void show(AdConfig.AdType type, View target) {
        // A type with no entry is treated like a released one (-1), and show does nothing for it.
        int adSrc = this.loaderKinds.get(type) == null ? -1 : this.loaderKinds.get(type);
        switch (adSrc) {
            case -1:
                break;
            case 0: {
                NativeAdLoader banner = this.bannerLoaders.get(type);
                if (null != banner) {
                    banner.show(target);
                }
                break;
            }
            case 1: {
                NativeAdLoader fallback = this.fallbackLoaders.get(type);
                if (null != fallback) {
                    fallback.show(target);
                }
                break;
            }
        }
    }

    /**
     * 清除广告, 把 listener 置为 null
     */
    public final void release(AdConfig.AdType type) {
        NativeAdLoader banner = this.bannerLoaders.get(type);
        if (null != banner) {
            banner.clearListener();
        }
        NativeAdLoader fallback = this.fallbackLoaders.get(type);
        if (null != fallback) {
            fallback.clearListener();
        }

        // Loaders stay cached; only the marker changes, so show does nothing until the next load.
        this.loaderKinds.put(type, -1);
    }

    /**
     * 按指定来源加载广告: 0 为 fallback 加载器, 1 为 banner 加载器
     *
     * 已有请求或不允许该来源时返回 false
     */
    protected final boolean loadWithPriority(AdConfig.AdType type, NativeAdCallback listener, int preferredSrc) {
        //if there's already a request loading, skip
        Integer requestCount = requestCounts.get(type);
        // A type that was never counted starts at 0.
        if (requestCount == null){
            requestCount = 0;
        }
        // Only load writes 0 back, so after one accepted call every later call for the type
        // returns false until load runs again.
        if (requestCount > 0) {
            return false;
        }

        boolean useAdmob;
        // preferredSrc 0 starts AdmobNativeAd (kind 1) and 1 starts BatMobiNativeAd (kind 0); the
        // pinned types refuse 0. Any other value still bumps the count and returns true without
        // starting a loader.
        if (preferredSrc == 0 &&
                (type == AdConfig.AdType.SAVER_BANNER || type == AdConfig.AdType.SHORTCUT_BANNER)) {
            return false;
        } else {
            requestCounts.put(type,requestCount + 1);
            useAdmob = preferredSrc == 0;
        }

        if (useAdmob) {
            loaderKinds.put(type, 1);
            NativeAdLoader fallback = this.fallbackLoaders.get(type);
            if (fallback == null) {
                fallback = new AdmobNativeAd(type);
                this.fallbackLoaders.put(type, fallback);
            }
            // This path has no activity to pass, so loaders get null.
            fallback.start(listener, null);
        } else if(preferredSrc == 1){
            loaderKinds.put(type, 0);
            NativeAdLoader banner = this.bannerLoaders.get(type);
            if (banner == null) {
                banner = new BatMobiNativeAd(type);
                this.bannerLoaders.put(type, banner);
            }
            banner.start(listener, null);
        }

        return true;
    }

    public final synchronized void initEtap() {
        // The flag, checked under the instance lock, makes EtapLib.init run at most once per
        // process.
        if (!initialized) {
            // Etap ad
            EtapAdConfig config = new EtapAdConfig();
            // Asks for 50 ads with 1200x627 creatives.
            config.setAdsNum(50); // ad number
            config.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
            config.setChannel("YOUR_ETAP_CHANNEL");
            EtapLib.init(BatteryApp.getContext(),
                    "YOUR_ETAP_APP_KEY", config);
            initialized = true;
        }
    }

    /**
     * Warms the image cache with no listener, so a later display of the same URL can be served
     * from memory; empty URLs are skipped.
     */
    protected final void preloadImage(String url) {
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, imageOptions, null);
        }
    }

}
