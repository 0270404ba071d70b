/*
 * Holds server-configured promotional ("business") ads per AdConfig.AdType. load clears the map
 * and hands the JSON to LoadBusinessDataTask on AppExecutors. That task calls parseAd for four
 * types and then resets the loading flag. While loading is true, getAd returns a DefaultAdHelper
 * ad and clearAds does nothing. parseAd turns one JSON entry into a PromoAd with a restricted
 * browsable intent, a synchronously loaded banner bitmap and a BusinessAdClick callback. getAd
 * drops an ad once the app named in its "fpkg" extra is installed.
 */
package com.syrania.battery.ad.promo;

import android.content.Intent;
import android.graphics.Bitmap;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.PackageUtils;
import com.syrania.battery.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trigtech.update.UpdateChecker;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONObject;

public class BusinessAdManager {
    private static BusinessAdManager instance;
    /**
     * Set by load on the caller's thread and cleared by LoadBusinessDataTask on the executor;
     * package-private so the task can reset it.
     */
    boolean loading;
    private int loadState = -2;

    protected ArrayBlockingQueue<PromoAd> queue = new ArrayBlockingQueue<>(
            4 + 2);

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Written by the background task and read by getAd.
     */
    HashMap<AdConfig.AdType, PromoAd> ads = new HashMap<>();

    private BusinessAdManager() {
    }

    /**
     * Double-checked creation: the class lock is taken only while instance is still null.
     */
    public static BusinessAdManager getInstance() {
        if (instance == null) {
            synchronized (BusinessAdManager.class) {
                if (instance == null) {
                    instance = new BusinessAdManager();
                }
            }
        }
        return instance;
    }


    public final void load(JSONObject data) {
        // A load that arrives while another is running is ignored, along with its data.
        if (loading) {
            return;
        }
        loading = true;

        // Clearing first means ads from earlier data never survive a reload.
        ads.clear();
        AppExecutors.execute(new LoadBusinessDataTask(this, data));
    }

    /**
     * Runs on the executor thread and blocks on image downloads below.
     */
    void parseAd(AdConfig.AdType type, JSONObject jsonData) {
        PromoAd ad = new PromoAd();

        // Entries are keyed by the AdType's toString value.
        JSONObject adData = jsonData.optJSONObject(type.toString());
        if (adData == null) {
            // Only a missing entry removes the type explicitly; the early returns below skip the
            // put, which after load's clear also leaves the type without an ad.
            ads.remove(type);
            return;
        }

        String link = adData.optString("link");
        if (StringUtils.isEmpty(link)) {
            return;
        }
        try {
            // A malformed link leaves intent null, and the ad is dropped just below.
            ad.intent = Intent.parseUri(link, 0);
        } catch (URISyntaxException e) {
            // 链接无效时不加入该广告
        }

        if (ad.intent == null) {
            return;
        }
        // Requires a browsable target, drops any explicit component and selector, and strips every
        // URI-grant flag, so the server link resolves like a link opened from a browser and
        // carries no URI permission grants.
        ad.intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ad.intent.setComponent(null);
        ad.intent.setSelector(null);
        ad.intent.setFlags(ad.intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        String banner = adData.optString("banner");
        if (StringUtils.isEmpty(banner)) {
            return;
        }
        // Blocking download; the banner is required, so a null result drops the ad.
        ad.banner = ImageLoader.getInstance().loadImageSync(banner,
                imageOptions);
        if (ad.banner == null) {
            return;
        }

        String logo = adData.optString("logo");
        // Title and body are read only when a logo URL is present; the logo bitmap may still come
        // back null.
        if (!StringUtils.isEmpty(logo)) {
            ad.logo = ImageLoader.getInstance().loadImageSync(logo, imageOptions);
            JSONObject txtItem = adData.optJSONObject("txt");
            if (null != txtItem) {
                ad.title = txtItem.optString("title");
                ad.body = txtItem.optString("body");
            }
        }


        String pkg = ad.intent.getPackage();
        if (StringUtils.isEmpty(pkg)) {
            String data = ad.intent.getDataString();
            // A market: link with no package is pinned to the store app when it is installed.
            if (data != null && data.startsWith("market")) {
                if (PackageUtils.isPackageInstalled(
                        BatteryApp.getContext(), "com.android.vending")) {
                    pkg = "com.android.vending";
                }
                if (!StringUtils.isEmpty(pkg)) {
                    ad.intent.setPackage(pkg);
                }
            }
        }
        ad.type = PromoAd.PROMO_BUSINESS;
        // title may be null here when no logo or txt was supplied.
        ad.callback = new BusinessAdClick(type, ad.intent, ad.title);

        ads.put(type, ad);
    }

    public final void clearAds() {
        // Ignored during a load, so the background task's map is not cleared under it.
        if (loading) {
            return;
        }

        ads.clear();
    }

    public final PromoAd getAd(AdConfig.AdType type) {
        if (loading) {
            // While loading, callers always get a default ad.
            return DefaultAdHelper.pickDefaultAd();
        }

        PromoAd ad = ads.get(type);
        if (ad != null) {
            Intent intent = ad.intent;
            if (intent != null) {
                String pkg = intent.getStringExtra("fpkg");
                // 推广的应用已安装时不再使用该广告
                if (StringUtils.isEmpty(pkg)
                        || !PackageUtils.isPackageInstalled(BatteryApp.getContext(),
                        pkg)) {
                    return ad;
                }
            }
            // An ad with no intent, or whose promoted app is installed, is removed so later calls
            // go straight to the default.
            ads.remove(type);
        }

        return DefaultAdHelper.pickDefaultAd();
    }

    private static final class BusinessAdClick implements
            PromoAd.PromoAdAction {
        private AdConfig.AdType type;
        private Intent intent;
        private String title;

        public BusinessAdClick(AdConfig.AdType type, Intent intent, String title) {
            this.type = type;
            this.intent = intent;
            this.title = title;
        }

        @Override
        public final void onClick() {
            // Http links whose intent has "download" true and a non-empty "fpkg" go to
            // UpdateChecker.startDownload; every other ad is launched as an activity.
            if (type == null || intent == null) {
                return;
            }

            String url = intent.getDataString();
            if (url != null && url.startsWith("http")) {
                if (intent.getBooleanExtra("download", false)) {
                    String pkg = intent.getStringExtra("fpkg");
                    if (!StringUtils.isEmpty(pkg)) {
                        UpdateChecker.startDownload(pkg, url, title,
                                BatteryApp.getContext().getString(R.string.update_notify_des));
                        return;
                    }
                }
            }
            // Required because the launch uses the application context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Launch failures are swallowed and the click is still logged.
                BatteryApp.getContext().startActivity(intent);
            } catch (Throwable e) {
            }
            Analytics.logEvent(BatteryApp.getContext(),
                    "adcli_business", title + "_cli");
        }

    }
}
