package com.valvilio.adsdk.mediation;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.valvilio.adsdk.core.HandlerUtil;
import com.valvilio.adsdk.core.LogUtil;
import com.valvilio.adsdk.error.ErrorReporter;
import com.valvilio.adsdk.inner.callback.AdCallback;
import com.valvilio.adsdk.listener.BannerListener;

import java.util.List;
import java.util.Map;

/**
 * Tries each listed network in turn until one loads a banner. The listener gets onAdError only
 * after every entry has failed or timed out.
 */
/*default*/ class BannerMediator implements AdCallback, CustomEventBanner.CustomEventBannerListener {
    static final String TAG = LogUtil.getTag(BannerMediator.class);
    private BannerListener listener;
    private List<String> classNames;
    private List<Integer> priorities;

    private CustomEventBanner customEventBanner;
    private Map<String, Map<String, String>> adParams;
    private Context mContext;
    private int index = 0;
    private HandlerUtil.MessageHandler handler = new HandlerUtil.MessageHandler(this);
    /**
     * If no adapter callback arrives within the delay posted after a load, this counts as a
     * failure and the next network in the list is tried.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(TAG, "Load ad TimeOut");
            onNetworkFailed("Time Out");
        }
    };

    BannerMediator(Context context,
                     List<String> classNames,
                     List<Integer> priorities,
                     Map<String, Map<String, String>> adParams,
                     BannerListener listener) {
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
     * Any exception here counts as the current network failing and advances the chain. Examples
     * are a missing class, a class that is not a CustomEventBanner, an empty class list, or
     * priorities shorter than the class list.
     */
    void loadBanner() {
        try {
            String className = classNames.get(index);
            // Only the class that gets loaded has "pingstart" replaced. The params lookup below
            // keeps the name as listed.
            String newClassName = className.replace("pingstart", "valvilio");
            int priority = priorities.get(index);
            LogUtil.log(TAG, " start loading " + newClassName);
            customEventBanner = CustomEventLoader.createBanner(newClassName);
            // 10 * 1000 ms, so each network gets 10 seconds. Armed first, so an adapter that fails
            // inside its load call cancels it.
            handler.postDelayed(timeoutTask, 10 * 1000);
            // params are keyed by the priority followed by the original class name
            customEventBanner.loadBanner(mContext, adParams.get(priority + className), this);
        } catch (Exception e) {
            onNetworkFailed("can't find the classname you have added");
            ErrorReporter.getInstance().handleException(e);
        }
    }

    private boolean isExhausted() {
        return this.index >= classNames.size();
    }

    /**
     * The index moves first, so the error reported once the list runs out is the last network's.
     * The current adapter is destroyed, which also cancels its timeout, before the error is
     * reported or the next one loads.
     */
    final void onNetworkFailed(String err) {
        index++;
        destroy();
        if (isExhausted()) {
            if (listener != null) {
                listener.onAdError(err);
            }
        } else {
            loadBanner();
        }
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onBannerLoaded(View bannerView) {
        LogUtil.log(TAG, "Load Banner ads Successfully");
        if (listener != null) {
            cancelTimeout();
            listener.onAdLoaded(bannerView);
        }
    }

    @Override
    public void onBannerFailed(String err) {
        LogUtil.log(TAG, " Load Banner ads error " + err);
        // Cancelled at once, so the timeout can't count this failure a second time.
        cancelTimeout();
        onNetworkFailed(err);
    }

    @Override
    public void onBannerClicked() {
        LogUtil.log(TAG, " Clicked Banner ads");
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void destroy() {
        if (customEventBanner != null) {
            LogUtil.log(TAG, " Banner ads have been destroyed ");
            cancelTimeout();
            this.customEventBanner.destroy();
        }
    }
}
