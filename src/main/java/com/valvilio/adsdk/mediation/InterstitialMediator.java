/*
 * Loads an interstitial by trying ad network adapters one after another until one succeeds.
 * loadInterstitial builds the adapter at index and arms a 10 second timeout. A failure callback, a
 * thrown exception or the timeout all go through onNetworkFailed, which moves index on and either
 * loads the next adapter or reports the last error once the list is used up. After a load,
 * showInterstitial and isAdReady work on the current adapter, and click and close callbacks go to
 * the listener.
 */
package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.os.Message;

import com.valvilio.adsdk.core.HandlerUtil;
import com.valvilio.adsdk.core.LogUtil;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.AdCallback;
import com.valvilio.adsdk.listener.InterstitialListener;

import java.util.List;
import java.util.Map;

class InterstitialMediator implements AdCallback, CustomEventInterstitial.CustomEventInterstitialListener {
    static final String TAG = LogUtil.getTag(InterstitialMediator.class);
    private InterstitialListener listener;
    private List<String> classNames;
    private List<Integer> priorities;

    private CustomEventInterstitial interstitialAd;
    private Map<String, Map<String, String>> adParams;
    private Context mContext;
    /**
     * Position in classNames and priorities of the adapter being tried. It only grows, and
     * reaching the list size ends the waterfall.
     */
    private int index = 0;
    /**
     * Used only to post and remove timeoutTask; handleMessage is empty, so no messages are
     * handled.
     */
    private HandlerUtil.MessageHandler handler = new HandlerUtil.MessageHandler(this);
    /**
     * One shared Runnable, so removeCallbacks in cancelTimeout removes exactly the pending
     * timeout.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(TAG, "Load ads TimeOut");
            onNetworkFailed("Time Out");
        }
    };

    InterstitialMediator(Context context,
                           List<String> classNames,
                           List<Integer> priorities,
                           Map<String, Map<String, String>> adParams,
                           InterstitialListener listener) {
        this.mContext = context;
        this.classNames = classNames;
        this.priorities = priorities;
        this.adParams = adParams;
        this.listener = listener;
    }


    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * With three class names, the third failure makes index 3 and this returns true.
     */
    private boolean isExhausted() {
        return this.index >= classNames.size();
    }


    /**
     * The index moves first, so the error passed on when the list runs out is the last network's.
     * The current adapter is destroyed, which also cancels its timeout, before the error is passed
     * on or the next one loads.
     */
    final void onNetworkFailed(String err) {
        index++;
        destroy();
        if (isExhausted()) {
            if (listener != null) {
                listener.onAdError(err);
            }
        } else {
            loadInterstitial();
        }
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }


    /**
     * Expects index to be inside both lists. With an empty list, get throws, the catch calls
     * onNetworkFailed, index becomes 1 and the listener gets the error at once.
     */
    void loadInterstitial() {
        try {
            String className = classNames.get(index);
            String newClassName = className.replace("pingstart", "valvilio");
            int priority = priorities.get(index);
            LogUtil.log(TAG, "start loading " + newClassName);
            interstitialAd = CustomEventLoader.createInterstitial(newClassName);
            // Each network gets 10 seconds before timeoutTask moves on. Armed first, so an adapter
            // that fails inside its load call cancels it.
            handler.postDelayed(timeoutTask, 10 * 1000);
            // int plus String concatenates, so priority 2 and class "a.B" look up params under
            // "2a.B", using the name before rewriting.
            interstitialAd.loadInterstitial(mContext, adParams.get(priority + className), this);
        } catch (Exception e) {
            // Reported after onNetworkFailed, which may already have started the next adapter.
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    /**
     * Does nothing before any adapter is created; an exception from the adapter is reported
     * instead of thrown.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            try {
                LogUtil.log(TAG, " show Interstitial ");
                interstitialAd.showInterstitial();
            } catch (Exception e) {
                ErrorReporter.getInstance().handleException(e);
            }
        }
    }

    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    public void destroy() {
        if (interstitialAd != null) {
            LogUtil.log(TAG, TAG + " destroy ");
            cancelTimeout();
            this.interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialLoaded() {
        LogUtil.log(TAG, " Load Interstitial ad successfully");
        if (listener != null) {
            cancelTimeout();
            listener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialFailed(String err) {
        LogUtil.log(TAG, "Load Interstitial ad failed : " + err);
        // Cancelled at once, so the timeout can't count this failure a second time.
        cancelTimeout();
        onNetworkFailed(err);
    }

    /**
     * Only logged; the listener is not told.
     */
    @Override
    public void onInterstitialDisplayed() {
        LogUtil.log(TAG, "Interstitial ad Displayed");
    }

    @Override
    public void onInterstitialClosed() {
        LogUtil.log(TAG, "Interstitial ad Closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onInterstitialClicked() {
        LogUtil.log(TAG, "Interstitial ad Clicked");
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
