/*
 * Extends the shared callbacks with one that receives a single loaded native ad.
 */
package com.valvilio.adsdk.listener;

import com.valvilio.adsdk.model.BaseNativeAd;

public interface NativeListener extends BaseListener {
    void onAdLoaded(BaseNativeAd ad);
}
