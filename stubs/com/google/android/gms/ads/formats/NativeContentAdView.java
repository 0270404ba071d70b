/*
 * Stand-in for com.google.android.gms.ads.formats.NativeContentAdView of the Google Mobile Ads
 * (AdMob) SDK: a plain FrameLayout that keeps what is set on it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        logoView = view;
    }
}
