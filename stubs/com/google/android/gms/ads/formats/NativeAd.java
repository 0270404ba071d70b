/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads (AdMob) SDK:
 * the assets that the app-install and content ads share, as a test gives them.
 * An image is a plain holder of its drawable.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public List<Image> getImages() {
        return images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public void destroy() {
    }
}
