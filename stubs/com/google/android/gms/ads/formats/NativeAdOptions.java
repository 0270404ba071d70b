/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAdOptions of the Google Mobile Ads (AdMob)
 * SDK. The stand-in loader ignores the options.
 */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
