/*
 * Builds a view for a loaded AdMob content ad and delivers it to the owning AdmobNativeAd's
 * listener. It follows the app-install path but uses NativeContentAdView and has no video branch.
 * The owner's type selects the home, charge or dialog layout. Each branch registers its asset
 * views, puts the first image into the main image view, sets the text, binds the ad and passes the
 * view to onAdResult. It then records the ad and view on the owner for later release. With no
 * listener waiting, the loaded ad is discarded.
 */
package com.syrania.battery.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

final class AdmobContentListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdmobNativeAd outer;

    AdmobContentListener(AdmobNativeAd outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd ad) {
        // Reset before the listener check, so a result that arrives with no listener still frees
        // the owner for another load.
        outer.loading = false;
        if (outer.listener != null) {
            outer.nativeAd = ad;
            if (outer.type == AdConfig.AdType.HOME_BANNER) {
                NativeContentAdView view = (NativeContentAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_home_content_view, null);
                ImageView mainImage = view.findViewById(R.id.admob_home_image);
                TextView headline = view.findViewById(R.id.admob_home_headline);
                // Body and call-to-action share one id here. The call-to-action text lands in the
                // same view that is registered as the click target.
                TextView body = view.findViewById(R.id.admob_home_action);
                View callToActionContainer = view.findViewById(R.id.admob_home_action);

                // Content ads have no video branch, so the image view is always registered; it
                // stays blank when the image list is empty.
                view.setImageView(mainImage);
                view.setHeadlineView(headline);
                view.setCallToActionView(callToActionContainer);
                List<NativeAd.Image> images = ad.getImages();
                if (images.size() > 0) {
                    mainImage.setImageDrawable(images.get(0).getDrawable());
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getCallToAction());

                // Registering the asset views before setNativeAd is the order the AdMob view needs
                // to attach them to this ad.
                view.setNativeAd(ad);
                // A null item and a non-null view mark this as an AdMob result.
                outer.listener.onAdResult(true, null, view);
                // Kept after delivery so the owner's clearListener can destroy the ad and drop the
                // view.
                outer.nativeAdView = view;
            } else if (outer.type == AdConfig.AdType.CHARGE_BANNER) {
                NativeContentAdView view = (NativeContentAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_charge_content_view, null);
                ImageView mainImage = view.findViewById(R.id.admob_charge_image);
                TextView headline = view.findViewById(R.id.admob_charge_headline);
                TextView body = view.findViewById(R.id.admob_charge_des);
                TextView callToAction = view.findViewById(R.id.admob_charge_action);
                View callToActionContainer = view.findViewById(R.id.admob_charge_ad_container);

                // The charge layout registers its outer container, not the action text, as the
                // clickable call-to-action.
                view.setImageView(mainImage);
                view.setHeadlineView(headline);
                view.setBodyView(body);
                view.setCallToActionView(callToActionContainer);
                List<NativeAd.Image> images = ad.getImages();
                if (images.size() > 0) {
                    mainImage.setImageDrawable(images.get(0).getDrawable());
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getBody());
                callToAction.setText(ad.getCallToAction());

                view.setNativeAd(ad);
                outer.listener.onAdResult(true, null, view);
                outer.nativeAdView = view;
            } else if (outer.type == AdConfig.AdType.HOME_DIALOG) {
                NativeContentAdView view = (NativeContentAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_dialog_content_view, null);
                ImageView mainImage = view.findViewById(R.id.admob_dialog_banner_iv);
                ImageView iconImage = view.findViewById(R.id.admob_dialog_icon_iv);
                TextView headline = view.findViewById(R.id.admob_dialog_title_tv);
                TextView body = view.findViewById(R.id.admob_dialog_desc);
                TextView callToAction = view.findViewById(R.id.admob_dialog_install_btn);
                View callToActionContainer = view.findViewById(R.id.admob_dialog_ad_layout);

                view.setImageView(mainImage);
                view.setHeadlineView(headline);
                view.setBodyView(body);
                view.setCallToActionView(callToActionContainer);
                List<NativeAd.Image> images = ad.getImages();
                if (images.size() > 0) {
                    mainImage.setImageDrawable(images.get(0).getDrawable());
                }

                // Content ads carry a logo rather than an icon. The dialog's icon slot is
                // registered as the logo view, and only when a drawable exists.
                NativeAd.Image iconNativeImage = ad.getLogo();
                if (iconNativeImage != null && iconNativeImage.getDrawable() != null) {
                    view.setLogoView(iconImage);
                    iconImage.setImageDrawable(iconNativeImage.getDrawable());
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getBody());
                callToAction.setText(ad.getCallToAction());

                view.setNativeAd(ad);
                outer.listener.onAdResult(true, null, view);
                outer.nativeAdView = view;
            }
            // Reached for every type, including one with no matching branch, where nothing is
            // delivered to the listener.
            AppLog.debug("AdmobNativeAd", "loaded: content " + outer.type);
        }
    }
}
