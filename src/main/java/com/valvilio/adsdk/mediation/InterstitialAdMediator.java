package com.valvilio.adsdk.mediation;

import android.content.Context;

import com.valvilio.adsdk.listener.InterstitialListener;

/**
 * Interstitial mediation for one slot: loadAd fetches the slot's config from the ad server, then
 * tries its networks in priority order until one loads an interstitial, which showInterstitial
 * shows.
 */
public class InterstitialAdMediator extends BaseMediator {
    private InterstitialMediator mediator;

    public InterstitialAdMediator(Context context, String slotId, InterstitialListener listener) {
        super(context, slotId, listener);
    }

    @Override
    void startLoading(boolean immediate) {
        mediator = new InterstitialMediator(mContext, adClassNames, priorities, adParams,
                (InterstitialListener) listener);
        if (immediate) {
            mediator.loadInterstitial();
        }
    }

    public void showInterstitial() {
        mediator.showInterstitial();
    }

    public boolean isAdReady() {
        return mediator != null && mediator.isAdReady();
    }

    @Override
    public void destroy() {
        if (mediator != null) {
            mediator.destroy();
        }
    }
}
