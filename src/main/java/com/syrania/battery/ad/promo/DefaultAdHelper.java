/*
 * Chooses a fallback in-house promo when no business ad is available. pickDefaultAd walks an id
 * order and keeps each id that is not marked clicked in PrefUtils and whose package is not
 * installed. It splits 0..99 into near-equal ranges across those ids, draws one, and builds a
 * PromoAd with icon, title and a DefaultAdClick. The click opens the store page for the ad's
 * package through openGooglePlay and logs an analytics event.
 */
package com.syrania.battery.ad.promo;

import static com.syrania.battery.ad.promo.PromoAd.PROMO_5STAR;
import static com.syrania.battery.ad.promo.PromoAd.PROMO_APP_LOCK;
import static com.syrania.battery.ad.promo.PromoAd.PROMO_CLONEIT;
import static com.syrania.battery.ad.promo.PromoAd.PROMO_POWERWIFI;
import static com.syrania.battery.ad.promo.PromoAd.PROMO_PRIVATEME;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class DefaultAdHelper {
    /**
     * Both orders hold the same four ids, so the choice between them does not change the result;
     * PROMO_POWERWIFI appears in neither list.
     */
    private static final int[] priorityOrder = {
            PROMO_PRIVATEME,
            PROMO_APP_LOCK,
            PROMO_CLONEIT,
            PROMO_5STAR, // 5星
    };

    private static final int[] defaultOrder = {
            PROMO_PRIVATEME,
            PROMO_APP_LOCK,
            PROMO_CLONEIT,
            PROMO_5STAR, // 5星
    };

    private static Random random = new Random();

    /**
     * 默认导流: 从未点击过且未安装的推广应用中随机选择一个
     */
    public static PromoAd pickDefaultAd() {

        List<Integer> spareAds = new ArrayList<>();
        // AdConfig.init runs before usePriorityOrder is consulted.
        AdConfig.init();
        int[] order = AdConfig.usePriorityOrder() ? priorityOrder
                : defaultOrder;
        for (int id : order) {
            String packageName = "";
            switch (id) {
                case PROMO_CLONEIT:
                    packageName = "com.trigtech.cloneit";
                    break;

                case PROMO_POWERWIFI:
                    packageName = "com.syrania.i";
                    break;

                case PROMO_PRIVATEME:
                    packageName = "com.trigtech.privateme";
                    break;
                case PROMO_APP_LOCK:
                    packageName = "com.syrania.lock";
                    break;
                default:
                    // PROMO_5STAR reaches this default branch and gets "5star" as its package name
                    // for the install check.
                    packageName = "5star";
                    break;
            }

            String tag = "";
            switch (id) {
                case PROMO_PRIVATEME:
                    tag = "privateme";
                    break;

                case PROMO_CLONEIT:
                    tag = "cloneit";
                    break;

                case PROMO_POWERWIFI:
                    tag = "wifi";
                    break;

                case PROMO_5STAR:
                    tag = "fivestar";
                    break;

                case PROMO_APP_LOCK:
                    tag = "applock";
                    break;

            }
            // Key is "DefaultAd_" plus the tag, for example "DefaultAd_cloneit"; once it is true
            // the id is skipped.
            boolean adClicked = PrefUtils.getBoolean("DefaultAd_" + tag,
                    false);

            // The contains check keeps an id that is listed twice from getting two ranges.
            if (!adClicked && !spareAds.contains(id)
                    && (TextUtils.isEmpty(packageName) ||
                    !PackageUtils.isPackageInstalled(BatteryApp
                            .getContext(), packageName))) {
                spareAds.add(id);
            }
        }

        PromoAd selectedAd = null;

        if (!spareAds.isEmpty()) {
            int adCount = spareAds.size();
            List<Pair<Integer, Integer>> ranges = new ArrayList<>();

            // With 3 survivors step is 33 and the upper bounds are 33, 66, 100. Forcing the last
            // bound to 100 gives the remainder of the division to the last id (34 of 100 here).
            int step = 100 / adCount;

            for (int i = 0; i < adCount; i++) {
                int id = spareAds.get(i);
                if (i == adCount - 1) {
                    ranges.add(new Pair<>(id, 100));
                } else {
                    ranges.add(new Pair<>(id,
                            step * (i + 1)));
                }
            }

            // n is 0..99; the first range whose bound exceeds n wins, so with bounds 33, 66, 100 a
            // draw of 40 picks the second id and exactly one ad is built.
            int n = random.nextInt(100);
            for (int i = 0; i < adCount; i++) {
                int id = spareAds.get(i);
                Pair<Integer, Integer> adRange = ranges.get(i);
                if (n < adRange.second) {
                    switch (id) {
                        case PROMO_PRIVATEME: {
                            String name = "PrivateMe";
                            selectedAd = new PromoAd(id, name,
                                    "com.trigtech.privateme",
                                    R.mipmap.default_ad_privateme);
                            selectedAd.callback = new DefaultAdClick(name, selectedAd.packageName);
                            selectedAd.title = BatteryApp.getContext().getString(R.string.default_ad_privatemw);
                        }
                        break;

                        case PROMO_CLONEIT: {
                            String name = "CLONEiT";
                            selectedAd = new PromoAd(id, name, "com.trigtech.cloneit", R.mipmap.default_ad_cloneit);
                            selectedAd.callback = new DefaultAdClick(name, selectedAd.packageName);
                            selectedAd.title = BatteryApp.getContext().getString(R.string.default_ad_clone);
                        }
                        break;

                        case PROMO_POWERWIFI: {
                            String name = "PowerWifi";
                            selectedAd = new PromoAd(id, name,
                                    "com.syrania.i", R.mipmap.default_ad_wifi);
                            selectedAd.callback = new DefaultAdClick(name, selectedAd.packageName);
                        }
                        break;

                        case PROMO_5STAR: {
                            String name = "5star";
                            selectedAd = new PromoAd(id, name, "5star",
                                    R.mipmap.def_ad_5stars);
                            // The rating ad opens this app's own store page rather than its
                            // "5star" pseudo package.
                            selectedAd.callback = new DefaultAdClick(name, BatteryApp.getContext().getPackageName());
                            selectedAd.title = BatteryApp.getContext().getString(R.string.default_ad_star);
                        }
                        break;

                        case PROMO_APP_LOCK: {
                            String name = "AppLock";
                            selectedAd = new PromoAd(id, name,
                                    "com.syrania.lock",
                                    R.mipmap.default_ad_applock);
                            selectedAd.callback = new DefaultAdClick(name, selectedAd.packageName);
                            selectedAd.title = BatteryApp.getContext().getString(R.string.default_ad_applock);
                        }
                        break;
                    }
                    break;
                }
            }
        }

        AppLog.log("DefaultAdHelper", "default ad is: %s", selectedAd);

        // Null when every id is clicked or installed; BusinessAdManager.getAd passes that null on.
        return selectedAd;
    }

    private static void openGooglePlay(String packageName, String refMarket) {

        String gpLink = "market://details?id=%s&referrer=utm_source=batterysaver";
        gpLink = String.format(Locale.ENGLISH, gpLink, packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gpLink));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean gpInstalled = PackageUtils.isPackageInstalled(BatteryApp.getContext(), "com.android.vending");
        if (gpInstalled) {
            intent.setPackage("com.android.vending");
            try {
                BatteryApp.getContext().startActivity(intent);
            } catch (Exception e) {
                // 打开 market 链接失败时改用网页链接
                Context context = BatteryApp.getContext();

                Uri uri;
                try {
                    uri = Uri.parse(refMarket);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }

                // A fallback URI without a scheme is not launched.
                if (TextUtils.isEmpty(uri.getScheme())) {
                    AppLog.log("openGooglePlay", "openGooglePlay, schema is empty.");
                    return;
                }

                boolean playStoreInstalled;

                intent = new Intent();
                playStoreInstalled = PackageUtils.isPackageInstalled(context, "com.android.vending");
                if (playStoreInstalled) {
                    intent.setPackage("com.android.vending");
                }
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    private static final class DefaultAdClick implements
            PromoAd.PromoAdAction {
        private String name;
        private String packageName;

        public DefaultAdClick(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }

        @Override
        public final void onClick() {
            // 打开market
            String refMarket = "http://play.google.com/store/apps/details?id=%s";
            // The http details URL is used only as openGooglePlay's fallback.
            openGooglePlay(packageName, String.format(Locale.ENGLISH, refMarket, packageName));
            // Logged even when no store page could be opened.
            Analytics.logEvent(BatteryApp.getContext(),
                    "adcli_bg", name + "_cli");
        }
    }
}
