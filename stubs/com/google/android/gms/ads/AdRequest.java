/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads (AdMob) SDK. It
 * carries nothing; the stand-in loaders answer from their test queues.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The code the stand-in loaders report when no ad was queued. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
