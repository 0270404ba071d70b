/*
 * Handles AdMob load failures and ad openings for one AdmobNativeAd. On failure it clears the
 * loading flag, then either passes the request to another source through AdManager or reports
 * failure. An opening is forwarded as a click.
 */
package com.syrania.battery.ad;

import com.google.android.gms.ads.AdListener;
import com.syrania.battery.AppLog;

final class AdmobAdListener extends AdListener {
    final AdmobNativeAd outer;

    AdmobAdListener(AdmobNativeAd outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        outer.loading = false;
        if (outer.listener != null) {
            // A true return means AdManager has taken the request elsewhere, so the listener is
            // dropped and this loader cannot report to it a second time.
            if (AdManager.getInstance().loadWithPriority(outer.type, outer.listener, 1)) {
                AppLog.debug("AdmobNativeAd", "try next");
                outer.listener = null;
            } else {
                outer.listener.onAdResult(false, null, null);
            }
        }
        AppLog.debug("AdmobNativeAd", "failed: " + errorCode);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        if (outer.listener != null) {
            outer.listener.onAdClicked();
        }
    }
}
