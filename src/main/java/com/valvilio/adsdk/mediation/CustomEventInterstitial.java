package com.valvilio.adsdk.mediation;

import android.content.Context;

import java.util.Map;

/**
 * An interstitial adapter for one ad network. Subclasses need a no-argument constructor; the
 * mediator creates them by class name and passes the params configured for them.
 */
public abstract class CustomEventInterstitial {

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(String err);

        void onInterstitialDisplayed();

        void onInterstitialClosed();

        void onInterstitialClicked();
    }

    public abstract void loadInterstitial(Context context, Map<String, String> params,
                                          CustomEventInterstitialListener listener);

    public abstract void showInterstitial();

    public abstract boolean isAdReady();

    public abstract void destroy();
}
