/*
 * Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads (AdMob) SDK, which
 * cannot be had here. loadAd answers "no fill" (onAdFailedToLoad) on the main thread, unless a
 * test queued a native ad with queueAd: then that ad goes to the app-install or content listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.LinkedList;

public final class AdLoader {
    private static final LinkedList<NativeAd> queued = new LinkedList<>();

    private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private AdListener adListener;

    private AdLoader() {
    }

    /** Queues an ad for the next loadAd of any AdLoader. Only tests call this. */
    public static synchronized void queueAd(NativeAd ad) {
        queued.add(ad);
    }

    public void loadAd(AdRequest request) {
        final NativeAd ad;
        synchronized (AdLoader.class) {
            ad = queued.poll();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAppInstallAd && installListener != null) {
                    installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (ad instanceof NativeContentAd && contentListener != null) {
                    contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            loader.installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            loader.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
