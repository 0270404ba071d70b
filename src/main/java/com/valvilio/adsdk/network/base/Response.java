package com.valvilio.adsdk.network.base;

/**
 * The callbacks of a request. Both are called on the main thread.
 */
public final class Response {

    private Response() {
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
