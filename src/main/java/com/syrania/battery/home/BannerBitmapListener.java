/*
 * Image-loading callback for an ad's banner picture: it stores the bitmap in the shared AdHolder
 * and shows the native ad once the icon bitmap is also there.
 */
package com.syrania.battery.home;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BannerBitmapListener extends SimpleImageLoadingListener {
    final HomeTabActivity activity;
    final HomeTabActivity.AdHolder holder;
    BannerBitmapListener(HomeTabActivity tabActivity, HomeTabActivity.AdHolder adHolder) {
        activity = tabActivity;
        holder = adHolder;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the holder untouched, so this path never shows the ad.
        if (bitmap != null) {
            holder.bannerBitmap = bitmap;
            // Whichever of the banner and icon callbacks finishes second triggers the display.
            if (holder.iconBitmap != null) {
                HomeTabActivity.showNativeAd(activity, holder);
            }
        }
    }
}
