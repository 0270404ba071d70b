/*
 * Image-loading callback for an ad's icon: it stores the bitmap in the shared AdHolder and shows
 * the native ad once the banner bitmap has also arrived.
 */
package com.syrania.battery.home;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconBitmapListener extends SimpleImageLoadingListener {
    final HomeTabActivity activity;
    final HomeTabActivity.AdHolder holder;
    IconBitmapListener(HomeTabActivity tabActivity, HomeTabActivity.AdHolder adHolder) {
        activity = tabActivity;
        holder = adHolder;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null result is dropped, which leaves the ad unshown by this listener.
        if (bitmap != null) {
            holder.iconBitmap = bitmap;
            // This check makes the later of the two image callbacks perform the display.
            if (holder.bannerBitmap != null) {
                HomeTabActivity.showNativeAd(activity, holder);
            }
        }
    }
}
