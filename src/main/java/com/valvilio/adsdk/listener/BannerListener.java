package com.valvilio.adsdk.listener;

import android.view.View;

/**
 * Gets a filled banner view, ready to be added to a layout.
 */
public interface BannerListener extends BaseListener {
    void onAdLoaded(View view);
}
