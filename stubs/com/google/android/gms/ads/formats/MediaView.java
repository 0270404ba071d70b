/*
 * Stand-in for com.google.android.gms.ads.formats.MediaView of the Google Mobile Ads (AdMob) SDK:
 * a plain FrameLayout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
