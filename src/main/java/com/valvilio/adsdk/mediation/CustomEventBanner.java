package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A banner adapter for one ad network. Subclasses need a no-argument constructor; the mediator
 * creates them by class name and passes the params configured for them.
 */
public abstract class CustomEventBanner {

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(String err);

        void onBannerClicked();
    }

    public abstract void loadBanner(Context context, Map<String, String> params,
                                    CustomEventBannerListener listener);

    public abstract void destroy();
}
