package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.valvilio.adsdk.model.BaseNativeAd;

import java.util.List;
import java.util.Map;

/**
 * An adapter that loads several native ads of one network at once. Subclasses need a
 * no-argument constructor; the mediator creates them by class name and passes the params
 * configured for them.
 */
public abstract class CustomEventMultiple {

    public interface CustomEventMultipleListener {
        void onMultipleLoaded(List<BaseNativeAd> ads);

        void onMultipleFailed(String err);

        void onMultipleClicked();
    }

    public abstract void loadMultipleAds(Context context, Map<String, String> params, int count,
                                         CustomEventMultipleListener listener);

    public abstract void reLoad();

    public abstract void registerAdView(BaseNativeAd ad, View view);

    public abstract void unregisterAdView(BaseNativeAd ad, View view);

    public abstract void destroy();
}
