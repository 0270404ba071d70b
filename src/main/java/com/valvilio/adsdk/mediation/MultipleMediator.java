/*
 * Loads a batch of native ads by running through ad network adapters in list order, asking each
 * for adCount ads. loadMultiple builds the adapter at index and arms a 10 second timeout. Failure
 * callbacks, thrown exceptions and timeouts go to onNetworkFailed, which tries the next adapter or
 * reports the last error. Once ads arrive they go to the listener as a list, and reloadMultiple,
 * registerNativeView and unregisterNativeView keep working on that same adapter.
 */
package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.valvilio.adsdk.core.HandlerUtil;
import com.valvilio.adsdk.core.LogUtil;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.AdCallback;
import com.valvilio.adsdk.listener.MultipleListener;
import com.valvilio.adsdk.model.BaseNativeAd;

import java.util.List;
import java.util.Map;

class MultipleMediator implements AdCallback, CustomEventMultiple.CustomEventMultipleListener {
    /**
     * A plain simple class name, unlike the LogUtil tags of the other mediators.
     */
    static final String TAG = MultipleMediator.class.getSimpleName();
    private CustomEventMultiple multipleAd;
    private List<String> classNames;
    private List<Integer> priorities;
    private MultipleListener listener;
    private Map<String, Map<String, String>> adParams;
    /**
     * Index into classNames and priorities of the adapter now loading; it only grows.
     */
    private int index = 0;
    private HandlerUtil.MessageHandler handler;
    /**
     * Passed unchanged to each adapter's loadMultipleAds.
     */
    private int adCount;
    private Context mContext;

    MultipleMediator(Context context,
                       List<String> classNames,
                       List<Integer> priorities,
                       Map<String, Map<String, String>> adParams,
                       int adCount,
                       MultipleListener listener) {
        this.mContext = context;
        this.classNames = classNames;
        this.priorities = priorities;
        this.adParams = adParams;
        this.listener = listener;
        this.adCount = adCount;
        handler = new HandlerUtil.MessageHandler(this);
    }


    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onMultipleLoaded(List<BaseNativeAd> ads) {
        if (listener != null) {
            cancelTimeout();
            listener.onAdLoaded(ads);
        }
    }

    @Override
    public void onMultipleFailed(String err) {
        if (listener != null) {
            cancelTimeout();
            onNetworkFailed(err);
        }
    }

    @Override
    public void onMultipleClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    void loadMultiple() {
        try {
            String className = classNames.get(index);
            String newClassName = className.replace("pingstart", "valvilio");
            int priority = priorities.get(index);
            LogUtil.log(TAG, " start loading " + newClassName);
            multipleAd = CustomEventLoader.createMultiple(newClassName);
            // Armed first, so an adapter that fails inside its load call cancels it.
            handler.postDelayed(timeoutTask, 10 * 1000);
            // The params key is the priority followed by the original class name, so 1 and "a.B"
            // give "1a.B".
            multipleAd.loadMultipleAds(mContext, adParams.get(priority + className), adCount, this);
        } catch (Exception e) {
            LogUtil.log(TAG, "Load Multiple Natives ad exception: " + e.getMessage());
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    /**
     * Asks the current adapter for a fresh batch under a new 10 second timeout; if that runs out,
     * onNetworkFailed moves on to the next adapter. Without an adapter it does nothing.
     */
    void reloadMultiple() {
        if (multipleAd != null) {
            handler.postDelayed(timeoutTask, 10 * 1000);
            multipleAd.reLoad();
        }
    }

    /**
     * Both view methods do nothing until an adapter exists.
     */
    public void registerNativeView(BaseNativeAd ad, View view) {
        if (multipleAd != null) {
            this.multipleAd.registerAdView(ad, view);
        }
    }

    void unregisterNativeView(BaseNativeAd ad, View view) {
        if (multipleAd != null) {
            this.multipleAd.unregisterAdView(ad, view);
        }
    }

    /**
     * Cancels the pending timeout too, so a destroyed adapter cannot time out.
     */
    public void destroy() {
        if (multipleAd != null) {
            cancelTimeout();
            this.multipleAd.destroy();
        }
    }


    private boolean isExhausted() {
        return this.index >= classNames.size();
    }

    /**
     * The index moves first, so the final error is the last network's. destroy runs before the
     * error or the next load, cancelling the old timeout.
     */
    final void onNetworkFailed(String err) {
        index++;
        destroy();
        if (isExhausted()) {
            if (listener != null) {
                listener.onAdError(err);
            }
        } else {
            loadMultiple();
        }
    }


    private void cancelTimeout() {
        LogUtil.log(TAG, " cancel time out");
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Field initializers run before the constructor body, so this is set before any load can post
     * it.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(TAG, TAG + "Load ad TimeOut ");
            onNetworkFailed("Time Out");
        }
    };
}
