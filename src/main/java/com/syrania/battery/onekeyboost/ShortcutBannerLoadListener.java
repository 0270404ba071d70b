/*
 * Stores the ad's banner when it finishes loading, then asks the activity to show the ad with both
 * the banner and the icon bitmap held so far.
 */
package com.syrania.battery.onekeyboost;

import android.graphics.Bitmap;
import android.view.View;

import com.syrania.battery.AppLog;
import com.syrania.battery.ad.NativeAdItem;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShortcutBannerLoadListener extends SimpleImageLoadingListener {

    final NativeAdItem adData;
    final ShortcutBoostActivity activity;

    ShortcutBannerLoadListener(ShortcutBoostActivity activity, NativeAdItem data) {
        this.activity = activity;
        adData = data;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)  {
        AppLog.info("ShortcutBoostActivity", "load banner success. loadedImage: %s", loadedImage);
        // Returns without storing anything when the activity is destroyed or the bitmap is null.
        if (activity.destroyed || loadedImage == null) {
            return;
        }
        activity.adImageBitmap = loadedImage;
        // The icon listener makes the same call, so whichever of the two images loads last is the
        // call that passes both bitmaps.
        ShortcutBoostActivity.showAd(activity, adData, activity.adImageBitmap, activity.adIconBitmap);
    }
}
