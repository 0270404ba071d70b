/*
 * Loads a single native ad by trying ad network adapters in list order until one succeeds.
 * loadNative builds the adapter at index and arms a 10 second timeout. Failure callbacks, thrown
 * exceptions and timeouts go through onNetworkFailed, which tries the next adapter or gives the
 * listener the last error. The loaded ad goes to the listener, and view registration and reloads
 * are passed to the adapter that produced it.
 */
package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.valvilio.adsdk.core.HandlerUtil;
import com.valvilio.adsdk.core.LogUtil;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.AdCallback;
import com.valvilio.adsdk.listener.NativeListener;
import com.valvilio.adsdk.model.BaseNativeAd;

import java.util.List;
import java.util.Map;

class NativeMediator implements AdCallback, CustomEventNative.CustomEventNativeListener {
    static final String TAG = LogUtil.getTag(NativeMediator.class);
    private NativeListener listener;
    private CustomEventNative nativeAd;
    private List<String> classNames;
    private List<Integer> priorities;
    private Map<String, Map<String, String>> adParams;
    private Context mContext;
    /**
     * Position in classNames and priorities of the adapter being tried; it only increases.
     */
    private int index = 0;
    /**
     * Used only to post and remove timeoutTask, since handleMessage does nothing.
     */
    private HandlerUtil.MessageHandler handler = new HandlerUtil.MessageHandler(this);

    NativeMediator(Context context,
                     List<String> classNames,
                     List<Integer> priorities,
                     Map<String, Map<String, String>> adParams,
                     NativeListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.classNames = classNames;
        this.priorities = priorities;
        this.adParams = adParams;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    void loadNative() {
        try {
            String className = classNames.get(index);
            String newClassName = className.replace("pingstart", "valvilio");
            int priority = priorities.get(index);
            LogUtil.log(TAG, " start loading " + newClassName);
            nativeAd = CustomEventLoader.createNative(newClassName);
            // Armed first, so an adapter that fails inside its load call cancels it.
            handler.postDelayed(timeoutTask, 10 * 1000);
            // The params key joins the priority and the original class name, so 3 and "a.B" give
            // "3a.B".
            nativeAd.loadNative(mContext, adParams.get(priority + className), this);
        } catch (Exception e) {
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    /**
     * With no adapter yet the call throws NullPointerException, which is reported rather than
     * thrown; no network change follows.
     */
    public void registerNativeView(View view) {
        try {
            this.nativeAd.registerNativeView(view);
        } catch (Exception e) {
            ErrorReporter.getInstance().handleException(e);
        }
    }

    /**
     * Re-arms the 10 second timeout before asking the same adapter to load again, so a slow reload
     * moves on to the next adapter. If the call throws, onNetworkFailed moves on at once.
     */
    void reloadNative() {
        try {
            handler.postDelayed(timeoutTask, 10 * 1000);
            nativeAd.reLoad();
        } catch (Exception e) {
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    void unregisterNativeView() {
        try {
            this.nativeAd.unregisterNativeView();
        } catch (Exception e) {
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    public void destroy() {
        if (nativeAd != null) {
            cancelTimeout();
            this.nativeAd.destroy();
        }
    }

    /**
     * Index equal to the list size means every adapter has been tried; with two names that is
     * after the second failure.
     */
    private boolean isExhausted() {
        return this.index >= classNames.size();
    }

    /**
     * The index moves first, so the final error is the last network's. destroy cancels the old
     * timeout before the error or the next load.
     */
    final void onNetworkFailed(String err) {
        index++;
        destroy();
        if (isExhausted()) {
            if (listener != null) {
                listener.onAdError(err);
            }
        } else {
            loadNative();
        }
    }


    private void cancelTimeout() {
        LogUtil.log(TAG, " cancel time out");
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * As a field initializer it exists before any load posts it, and one instance lets
     * removeCallbacks find it.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(TAG, TAG + "Load ad TimeOut ");
            onNetworkFailed("Time Out");
        }
    };

    /**
     * Success ends the waterfall: index stays, so later reloads and view calls use this adapter.
     */
    @Override
    public void onNativeLoaded(BaseNativeAd nativeAd) {
        LogUtil.log(TAG, " Load Native ad successfully");
        if (listener != null) {
            cancelTimeout();
            listener.onAdLoaded(nativeAd);
        }
    }

    @Override
    public void onNativeFailed(String err) {
        LogUtil.log(TAG, "Load Native ad failed :" + err);
        // Cancelled at once, so the timeout can't count this failure a second time.
        cancelTimeout();
        onNetworkFailed(err);
    }

    @Override
    public void onNativeClicked() {
        LogUtil.log(TAG, "Native ad Clicked ");
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
