/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAdView of the Google Mobile Ads (AdMob)
 * SDK: a plain FrameLayout that keeps the image view set on it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    View imageView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setNativeAd(NativeAd ad) {
    }
}
