/*
 * AdMob-backed NativeAdLoader. It maps each supported ad type to a unit id and runs at most one
 * AdLoader request at a time, accepting both app-install and content formats. The three listener
 * classes write the result, the loading flag and the built view back into its package-private
 * fields. clearListener destroys whatever ad those listeners stored and drops the view.
 */
package com.syrania.battery.ad;

import android.view.View;

import com.syrania.battery.BatteryApp;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;

public final class AdmobNativeAd extends NativeAdLoader {
    /**
     * Only the home banner, charge banner and home dialog have ids, so createAdObject returns null
     * for any other type.
     */
    private static HashMap<AdConfig.AdType, String> adUnitIds = new HashMap<>();

    static {
        adUnitIds.put(AdConfig.AdType.HOME_BANNER, "ADMOB_HOME_BANNER_UNIT_ID");
        adUnitIds.put(AdConfig.AdType.CHARGE_BANNER, "ADMOB_CHARGE_BANNER_UNIT_ID");
        adUnitIds.put(AdConfig.AdType.HOME_DIALOG, "ADMOB_HOME_DIALOG_UNIT_ID");
    }

    @Override
    protected final Object createAdObject(AdConfig.AdType type) {
        return adUnitIds.get(type);
    }

    /**
     * Set in doLoad and cleared by each of the three listeners when a result or failure arrives.
     * While it is true, further doLoad calls do nothing.
     */
    boolean loading;
    NativeAd nativeAd;
    NativeAdView nativeAdView;

    public AdmobNativeAd(AdConfig.AdType type) {
        super(type);
    }

    @Override
    protected final void doLoad() {
        // Shortcut and saver banners have no AdMob unit id and are never requested here.
        if (type == AdConfig.AdType.SHORTCUT_BANNER || type == AdConfig.AdType.SAVER_BANNER || loading) {
            return;
        }
        loading = true;
        // The cast relies on adObject holding the String unit id that createAdObject returns.
        AdLoader.Builder builder = new AdLoader.Builder(BatteryApp.getContext(), (String) adObject);
        // Both formats are requested. Whichever one the server returns reaches its own listener,
        // and a failure goes to the AdListener.
        builder.forAppInstallAd(new AdmobAppInstallListener(this));
        builder.forContentAd(new AdmobContentListener(this));
        AdLoader adLoader = builder
                .withAdListener(new AdmobAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(0).build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected final void show(View container) {

    }

    @Override
    public final void clearListener() {
        super.clearListener();
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd ad = (NativeAppInstallAd) nativeAd;
            VideoController videoController = ad.getVideoController();
            // For an install ad with video, the media view is detached from the stored view and
            // the ad rebound before destroy is called.
            if (videoController.hasVideoContent()) {
                if (nativeAdView instanceof NativeAppInstallAdView) {
                    ((NativeAppInstallAdView) nativeAdView).setMediaView(null);
                    ((NativeAppInstallAdView) nativeAdView).setNativeAd(ad);
                }
            }
            ad.destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        }
        // Nulling both fields stops a later clearListener from touching an ad that is already
        // destroyed.
        nativeAd = null;
        nativeAdView = null;
    }
}
