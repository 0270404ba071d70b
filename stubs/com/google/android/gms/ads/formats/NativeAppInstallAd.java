/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAd of the Google Mobile Ads
 * (AdMob) SDK: an app-install ad that keeps the assets a test gives it.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final NativeAd.Image icon;
    private final VideoController videoController = new VideoController();

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              NativeAd.Image icon, List<NativeAd.Image> images) {
        super(headline, body, callToAction, images);
        this.icon = icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }
}
