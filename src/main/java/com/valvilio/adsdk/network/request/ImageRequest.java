/*
 * Fetches a URL as a GET tagged "image", so cancelling by the data tag leaves it alone, and
 * decodes the bytes into a Bitmap.
 */
package com.valvilio.adsdk.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvilio.adsdk.network.base.RequestError;
import com.valvilio.adsdk.network.base.Request;
import com.valvilio.adsdk.network.base.Response;

/**
 * Downloads and decodes an image.
 */
public class ImageRequest extends Request<Bitmap> {

    public ImageRequest(String url, Response.ResponseListener<Bitmap> listener,
                        Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        setTag("image");
    }

    @Override
    protected Bitmap parseResponse(byte[] data) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // decodeByteArray returns null for bytes it cannot decode; the RequestError thrown here
        // reaches the error listener unwrapped.
        if (bitmap == null) {
            throw new RequestError("not an image: " + getUrl());
        }
        return bitmap;
    }
}
