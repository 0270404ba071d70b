package com.valvilio.adsdk.network.base;

/**
 * Why a request failed: a network error, a non-2xx answer or an answer that could not be parsed.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
