/*
 * Image loading listener that stores a finished banner bitmap on the activity, keeping the
 * previous bitmap when the result is null.
 */
package com.syrania.battery.onekeyboost;

import android.graphics.Bitmap;
import android.view.View;

import com.syrania.battery.AppLog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class OneKeyBannerLoadListener extends SimpleImageLoadingListener {

    final OneKeyBoostActivity activity;

    OneKeyBannerLoadListener(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)  {
        // Logged as a success even when the bitmap is null.
        AppLog.info("OneKeyBoostActivity", "load banner success. loadedImage: %s", loadedImage);
        if (loadedImage != null) {
            activity.adBitmap = loadedImage;
        }
    }
}
