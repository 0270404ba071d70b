package com.syrania.battery.onekeyboost;

import android.view.View;

import com.syrania.battery.ad.promo.PromoAd;

final class BoostAdIconClickListener implements View.OnClickListener {

    final PromoAd adItem;
    final BoostAdFragment fragment;
    BoostAdIconClickListener(BoostAdFragment fragment, PromoAd ad) {
        this.fragment = fragment;
        adItem = ad;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing when the ad has no callback.
        if (adItem.callback != null) {
            adItem.callback.onClick();
        }
    }
}
