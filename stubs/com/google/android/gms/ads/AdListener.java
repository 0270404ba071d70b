/*
 * Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads (AdMob) SDK, which
 * cannot be had here. Only the callbacks the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
