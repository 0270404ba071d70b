/*
 * Stand-in for com.etap.EtapNative of the BatMobi (etap) ad SDK: the ads of one load. registerView
 * reports the impression and makes a click on the view report onAdClicked; clean() lets the view go.
 */
package com.etap;

import android.view.View;

import java.util.List;

public final class EtapNative {
    private final List<Ad> ads;
    private final IAdListener listener;
    private View registeredView;

    EtapNative(List<Ad> ads, IAdListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        clean();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        listener.onAdShowed();
    }

    public void clean() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }
}
