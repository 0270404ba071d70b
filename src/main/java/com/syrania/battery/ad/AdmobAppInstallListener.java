/*
 * Turns a loaded AdMob app-install ad into a view and hands it to the listener waiting on the
 * owning AdmobNativeAd. The owner's type picks one of three layouts. Each branch finds its child
 * views, registers them with the NativeAppInstallAdView, and shows either the video media view or
 * the first image. It then fills in the text, binds the ad and calls onAdResult with the view. The
 * ad and view are stored back on the owner so its clearListener can release them. With no listener
 * waiting, the loaded ad is simply dropped.
 */
package com.syrania.battery.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

final class AdmobAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final AdmobNativeAd outer;

    AdmobAppInstallListener(AdmobNativeAd outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        // Cleared before the listener check, so the owner can start a new load even when nobody is
        // waiting for this result.
        outer.loading = false;
        if (outer.listener != null) {
            outer.nativeAd = ad;
            if (outer.type == AdConfig.AdType.HOME_BANNER) {
                // Inflated with a null parent, so the XML root's layout params are not applied
                // until the receiver adds the view to a container.
                NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_home_install_view, null);
                VideoController videoController = ad.getVideoController();
                ImageView mainImage = view.findViewById(R.id.admob_home_image);
                MediaView mediaView = view.findViewById(R.id.admob_home_media);
                TextView headline = view.findViewById(R.id.admob_home_headline);
                // Body and call-to-action share one id in this layout. The call-to-action text is
                // therefore written into the same view that is registered as the clickable
                // call-to-action.
                TextView body = view.findViewById(R.id.admob_home_action);
                View callToActionContainer = view.findViewById(R.id.admob_home_action);

                view.setHeadlineView(headline);
                view.setCallToActionView(callToActionContainer);

                // A video ad gets the MediaView and the static image is hidden. Otherwise the
                // image view is registered and the media view hidden, so only one of them takes
                // space.
                if (videoController.hasVideoContent()) {
                    view.setMediaView(mediaView);
                    mainImage.setVisibility(View.GONE);
                } else {
                    view.setImageView(mainImage);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = ad.getImages();
                    // An empty image list leaves the image view blank instead of failing on
                    // get(0).
                    if (images.size() > 0) {
                        ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getCallToAction());

                // Bound only after every asset view is registered, the order the AdMob view needs
                // to tie those views to this ad.
                view.setNativeAd(ad);
                // The item argument is null because an AdMob result is delivered as a ready, bound
                // view.
                outer.listener.onAdResult(true, null, view);
                // Saved after the callback so the owner's clearListener can later release this
                // view along with the ad.
                outer.nativeAdView = view;
            } else if (outer.type == AdConfig.AdType.CHARGE_BANNER) {
                NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_charge_install_view, null);
                VideoController videoController = ad.getVideoController();
                ImageView mainImage = view.findViewById(R.id.admob_charge_image);
                MediaView mediaView = view.findViewById(R.id.admob_charge_media);
                TextView headline = view.findViewById(R.id.admob_charge_headline);
                TextView body = view.findViewById(R.id.admob_charge_des);
                TextView callToAction = view.findViewById(R.id.admob_charge_action);
                View callToActionContainer = view.findViewById(R.id.admob_charge_ad_container);

                view.setHeadlineView(headline);
                view.setBodyView(body);
                view.setCallToActionView(callToActionContainer);

                if (videoController.hasVideoContent()) {
                    view.setMediaView(mediaView);
                    mainImage.setVisibility(View.GONE);
                } else {
                    view.setImageView(mainImage);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = ad.getImages();
                    if (images.size() > 0) {
                        ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getBody());
                callToAction.setText(ad.getCallToAction());

                view.setNativeAd(ad);
                outer.listener.onAdResult(true, null, view);
                outer.nativeAdView = view;
            } else if (outer.type == AdConfig.AdType.HOME_DIALOG) {
                NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater
                        .from(BatteryApp.getContext())
                        .inflate(R.layout.admob_dialog_install_view, null);
                VideoController videoController = ad.getVideoController();
                ImageView mainImage = view.findViewById(R.id.admob_dialog_banner_iv);
                ImageView iconImage = view.findViewById(R.id.admob_dialog_icon_iv);
                MediaView mediaView = view.findViewById(R.id.admob_dialog_media);
                TextView headline = view.findViewById(R.id.admob_dialog_title_tv);
                TextView body = view.findViewById(R.id.admob_dialog_desc);
                TextView callToAction = view.findViewById(R.id.admob_dialog_install_btn);
                // In the dialog the whole ad layout is registered as the call-to-action, while the
                // install button only displays its text.
                View callToActionContainer = view.findViewById(R.id.admob_dialog_ad_layout);

                view.setHeadlineView(headline);
                view.setBodyView(body);
                view.setCallToActionView(callToActionContainer);

                if (videoController.hasVideoContent()) {
                    view.setMediaView(mediaView);
                    mainImage.setVisibility(View.GONE);
                } else {
                    view.setImageView(mainImage);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = ad.getImages();
                    if (images.size() > 0) {
                        ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                }

                NativeAd.Image iconNativeImage = ad.getIcon();
                // The icon view is registered only when the ad supplies a drawable; otherwise the
                // icon slot stays empty.
                if (iconNativeImage != null && iconNativeImage.getDrawable() != null) {
                    view.setIconView(iconImage);
                    iconImage.setImageDrawable(iconNativeImage.getDrawable());
                }

                headline.setText(ad.getHeadline());
                body.setText(ad.getBody());
                callToAction.setText(ad.getCallToAction());

                view.setNativeAd(ad);
                outer.listener.onAdResult(true, null, view);
                outer.nativeAdView = view;
            }
            // Logged for every type that reaches here, including one that matches none of the
            // three branches, in which case no callback is made.
            AppLog.debug("AdmobNativeAd", "loaded: install " + outer.type);
        }
    }
}
