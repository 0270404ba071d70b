package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.valvilio.adsdk.listener.MultipleListener;
import com.valvilio.adsdk.model.BaseNativeAd;

/**
 * Mediation of several native ads for one slot: loadAd fetches the slot's config from the ad
 * server, then asks its networks in priority order for adCount ads until one delivers them.
 */
public class MultipleAdMediator extends BaseMediator {
    private final int adCount;
    private MultipleMediator mediator;

    public MultipleAdMediator(Context context, String slotId, int adCount, MultipleListener listener) {
        super(context, slotId, listener);
        this.adCount = adCount;
    }

    @Override
    void startLoading(boolean immediate) {
        mediator = new MultipleMediator(mContext, adClassNames, priorities, adParams, adCount,
                (MultipleListener) listener);
        if (immediate) {
            mediator.loadMultiple();
        }
    }

    public void registerNativeView(BaseNativeAd ad, View view) {
        mediator.registerNativeView(ad, view);
    }

    @Override
    public void destroy() {
        if (mediator != null) {
            mediator.destroy();
        }
    }
}
