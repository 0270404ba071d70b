package com.valvilio.adsdk.mediation;

import android.content.Context;

import com.valvilio.adsdk.listener.BannerListener;

/**
 * Banner mediation for one slot: loadAd fetches the slot's config from the ad server, then tries
 * its networks in priority order until one loads a banner.
 */
public class BannerAdMediator extends BaseMediator {
    private BannerMediator mediator;

    public BannerAdMediator(Context context, String slotId, BannerListener listener) {
        super(context, slotId, listener);
    }

    @Override
    void startLoading(boolean immediate) {
        mediator = new BannerMediator(mContext, adClassNames, priorities, adParams, (BannerListener) listener);
        if (immediate) {
            mediator.loadBanner();
        }
    }

    @Override
    public void destroy() {
        if (mediator != null) {
            mediator.destroy();
        }
    }
}
