package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.valvilio.adsdk.model.BaseNativeAd;

import java.util.Map;

/**
 * A native ad adapter for one ad network. Subclasses need a no-argument constructor; the mediator
 * creates them by class name and passes the params configured for them.
 */
public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeLoaded(BaseNativeAd nativeAd);

        void onNativeFailed(String err);

        void onNativeClicked();
    }

    public abstract void loadNative(Context context, Map<String, String> params,
                                    CustomEventNativeListener listener);

    public abstract void registerNativeView(View view);

    public abstract void reLoad();

    public abstract void unregisterNativeView();

    public abstract void destroy();
}
