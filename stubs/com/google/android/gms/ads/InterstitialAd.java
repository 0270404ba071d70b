/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads (AdMob) SDK,
 * which cannot be had here. loadAd answers "no fill" on the main thread, unless a test queued an
 * interstitial with queueAd: then the ad is loaded (onAdLoaded) and show() opens it (onAdOpened).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static int queued;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Queues one ready interstitial for the next loadAd. Only tests call this. */
    public static synchronized void queueAd() {
        queued++;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill;
        synchronized (InterstitialAd.class) {
            fill = queued > 0;
            if (fill) {
                queued--;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    }
}
