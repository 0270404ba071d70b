/*
 * Adds interstitial loaded and closed callbacks to the shared error and click ones.
 */
package com.valvilio.adsdk.listener;

public interface InterstitialListener extends BaseListener {
    void onAdLoaded();

    void onAdClosed();
}
