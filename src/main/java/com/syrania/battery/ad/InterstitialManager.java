/*
 * Keeps one AdMob interstitial for the whole app and shows it under time rules. preloadIfStale and
 * showIfReady both replace and reload the ad when it is over 40 minutes old or not loaded. The
 * manager itself receives the load callbacks, which clear the loading flag and stamp lastLoadTime.
 * showIfReady will not show again within 5 minutes of the last show.
 */
package com.syrania.battery.ad;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialManager extends AdListener {
    private static InterstitialManager instance;
    private Application application;

    private InterstitialManager(Application application) {
        this.application = application;
    }

    private void createInterstitial() {
        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(this);
    }

    private boolean loading = false;
    private InterstitialAd interstitialAd;
    private long lastLoadTime;
    private long lastShowTime;

    /**
     * Once the instance exists, the Application passed on later calls is ignored.
     */
    public synchronized static InterstitialManager getInstance(Application application) {
        if (instance == null) {
            instance = new InterstitialManager(application);
        }
        return instance;
    }

    public final boolean showIfReady() {
        if (loading) {
            return false;
        } else {
            long curTime = System.currentTimeMillis();
            // Five minutes is 300,000 ms, so a call 200,000 ms after a show returns false.
            if (curTime - lastShowTime < 1000 * 60 * 5) {
                // 短时间内不要再显示广告
                return false;
            } else if (curTime - lastLoadTime > 1000 * 60 * 40 || !interstitialAd.isLoaded()) {
                // 插屏广告已超过40分钟，认为已过期，或者是未加载成功，重新加载
                createInterstitial();
                // On the first call lastLoadTime is 0, so the age test is true and short-circuits
                // before isLoaded runs on an interstitial not yet created.
                requestAd();
                return false;
            } else {
                interstitialAd.show();
                lastShowTime = curTime;
                //显示过一次后，直接丢弃对象，保证每次的显示对象是新的
                createInterstitial();
                return true;
            }
        }
    }

    public final void preloadIfStale() {
        if (loading) return;
        // Forty minutes is 2,400,000 ms. The age check comes first, so the initial call, with
        // lastLoadTime 0, creates the ad before isLoaded is reached.
        if (System.currentTimeMillis() - lastLoadTime > 1000 * 60 * 40) {
            createInterstitial();
            requestAd();
        } else if (!interstitialAd.isLoaded()) {
            createInterstitial();
            requestAd();
        }
    }

    private void requestAd() {
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Set only after loadAd returns, so a request that throws leaves loading false and the
            // next call retries.
            loading = true;
        } catch (Throwable t) {
            // 请求失败时重新创建插屏对象
            createInterstitial();
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Ends the in-flight state that blocks both showIfReady and preloadIfStale.
        loading = false;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        loading = false;
        // Starts the 40-minute freshness window checked by both public methods.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onAdOpened() {

    }
}
