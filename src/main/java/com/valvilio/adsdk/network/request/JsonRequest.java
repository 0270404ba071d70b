package com.valvilio.adsdk.network.request;

import com.valvilio.adsdk.network.base.Request;
import com.valvilio.adsdk.network.base.Response;

/**
 * Fetches a JSON answer and hands it on as text. Tagged "data", the tag that cancels ad data
 * requests.
 */
public class JsonRequest extends Request<String> {

    public static final String TAG_DATA = "data";

    public JsonRequest(int method, String url, Response.ResponseListener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setTag(TAG_DATA);
    }

    @Override
    protected String parseResponse(byte[] data) throws Exception {
        return new String(data, "UTF-8");
    }
}
