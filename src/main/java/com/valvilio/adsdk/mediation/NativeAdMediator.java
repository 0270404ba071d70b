package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.valvilio.adsdk.listener.NativeListener;

/**
 * Native mediation for one slot: loadAd fetches the slot's config from the ad server, then tries
 * its networks in priority order until one loads a native ad.
 */
public class NativeAdMediator extends BaseMediator {
    private NativeMediator mediator;

    public NativeAdMediator(Context context, String slotId, NativeListener listener) {
        super(context, slotId, listener);
    }

    @Override
    void startLoading(boolean immediate) {
        mediator = new NativeMediator(mContext, adClassNames, priorities, adParams, (NativeListener) listener);
        if (immediate) {
            mediator.loadNative();
        }
    }

    public void registerNativeView(View view) {
        mediator.registerNativeView(view);
    }

    @Override
    public void destroy() {
        if (mediator != null) {
            mediator.destroy();
        }
    }
}
