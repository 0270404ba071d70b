/*
 * Plain holder for one promotional ad. It is either a business ad built from server JSON (type
 * PROMO_BUSINESS, intent and bitmaps) or a default ad (id, name, package and icon resource).
 * Callers render it through the getters, call onShow to log an impression and run callback on
 * click.
 */
package com.syrania.battery.ad.promo;

import android.content.Intent;
import android.graphics.Bitmap;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.sdk.Analytics;

public final class PromoAd {
    // 推广广告的类型
    static final int PROMO_PRIVATEME = 0;
    /**
     * These ids also serve as the entries of DefaultAdHelper's orders; PROMO_BUSINESS marks
     * server-configured ads.
     */
    static final int PROMO_POWERWIFI = 1;
    static final int PROMO_5STAR = 2;
    static final int PROMO_BUSINESS = 3;
    static final int PROMO_APP_LOCK = 4;
    static final int PROMO_CLONEIT = 5;

    int type;
    String name;
    String packageName;
    int iconRes;
    String title;
    String body;
    Bitmap logo;
    Bitmap banner;

    Intent intent;

    public interface PromoAdAction {
        void onClick();
    }

    /**
     * Set by whichever manager builds the ad: BusinessAdClick or DefaultAdClick.
     */
    public PromoAdAction callback;

    public PromoAd() {
    }

    public PromoAd(int type, String name, String packageName, int iconRes) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    public final void onShow() {
        // Business impressions are logged by title and default ones by name, under the same event
        // names as their clicks but with a "_show" suffix.
        if (type == PROMO_BUSINESS) {
            Analytics.logEvent(BatteryApp.getContext(), "adcli_business", title + "_show");
        } else {
            Analytics.logEvent(BatteryApp.getContext(),
                    "adcli_bg", name + "_show");
        }
    }

    public final String getTitle() {
        return title;
    }

    public final String getBody() {
        return body;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final Bitmap getBanner() {
        return banner;
    }

}
