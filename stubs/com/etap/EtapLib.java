/*
 * Stand-in for com.etap.EtapLib of the BatMobi (etap) ad SDK, which cannot be had here. load()
 * answers onAdError ("no fill") on the main thread, unless a test queued ads with queueAds: then
 * up to the requested number of them arrive in an EtapNative through onAdLoadFinish.
 */
package com.etap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class EtapLib {
    private static final LinkedList<Ad> queued = new LinkedList<>();

    private EtapLib() {
    }

    public static void init(Context context, String appKey, EtapAdConfig config) {
    }

    /** Queues ads for the next loads. Only tests call this. */
    public static synchronized void queueAds(Ad... ads) {
        queued.addAll(Arrays.asList(ads));
    }

    public static void load(final EtapBuild build) {
        final List<Ad> ads = new ArrayList<>();
        synchronized (EtapLib.class) {
            while (ads.size() < build.adsNum && !queued.isEmpty()) {
                ads.add(queued.poll());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    build.listener.onAdError(new AdError("no fill"));
                } else {
                    build.listener.onAdLoadFinish(new EtapNative(ads, build.listener));
                }
            }
        });
    }
}
