/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAdView of the Google Mobile Ads
 * (AdMob) SDK: a plain FrameLayout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
    }
}
