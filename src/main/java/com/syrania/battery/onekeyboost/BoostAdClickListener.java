/*
 * Forwards a click on the boost ad view to the promo ad's own callback.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.ad.promo.PromoAd;

final class BoostAdClickListener implements View.OnClickListener {

    final PromoAd adItem;
    final BoostAdFragment fragment;
    BoostAdClickListener(BoostAdFragment fragment, PromoAd ad) {
        this.fragment = fragment;
        adItem = ad;
    }

    @Override
    public final void onClick(View v) {
        // With a null callback the click does nothing.
        if (adItem.callback != null) {
            adItem.callback.onClick();
        }
    }
}
