/*
 * Extends the shared callbacks with one that receives a list of loaded native ads.
 */
package com.valvilio.adsdk.listener;

import com.valvilio.adsdk.model.BaseNativeAd;

import java.util.List;

public interface MultipleListener extends BaseListener {
    void onAdLoaded(List<BaseNativeAd> ads);
}
