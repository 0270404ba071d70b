/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView of the Google Mobile Ads
 * (AdMob) SDK: a plain FrameLayout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
    }

    public void setMediaView(MediaView view) {
    }
}
