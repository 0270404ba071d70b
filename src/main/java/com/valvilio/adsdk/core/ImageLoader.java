package com.valvilio.adsdk.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valvilio.adsdk.network.base.RequestQueue;
import com.valvilio.adsdk.network.base.Response;
import com.valvilio.adsdk.network.request.ImageRequest;

/**
 * Holds the SDK's one request queue, which carries ad data, tracking and image requests.
 */
public final class ImageLoader {

    private static RequestQueue sRequestQueue;

    private ImageLoader() {
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue();
        }
        return sRequestQueue;
    }

    /**
     * Downloads the image at url and sets it on imageView. An empty url does nothing.
     */
    public static void displayImage(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getRequestQueue().add(new ImageRequest(url, new Response.ResponseListener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, null));
    }
}
