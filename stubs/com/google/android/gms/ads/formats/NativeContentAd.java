/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAd of the Google Mobile Ads (AdMob)
 * SDK: a content ad that keeps the assets a test gives it.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final NativeAd.Image logo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                           NativeAd.Image logo, List<NativeAd.Image> images) {
        super(headline, body, callToAction, images);
        this.logo = logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeAd.Image getLogo() {
        return logo;
    }
}
