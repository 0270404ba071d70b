/*
 * Holds a request's method, URL, listeners, retry policy, tag and cancel flag. Subclasses supply
 * only parseResponse, which RequestQueue calls on a worker thread before it calls deliverResponse
 * or deliverError on the main thread.
 */
package com.valvilio.adsdk.network.base;

/**
 * One HTTP request run by the {@link RequestQueue}: the answer's bytes are parsed off the main
 * thread, and the result reaches the listener on the main thread unless the request was cancelled.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
    }

    private final int method;
    private final String url;
    private final Response.ResponseListener<T> listener;
    private final Response.ErrorListener errorListener;
    /**
     * By default a fetch gets a 10000 ms timeout, one retry and a multiplier of 1.0. A failing
     * fetch therefore tries once at 10000 ms, then once at 20000 ms, and then fails.
     */
    private RetryPolicy retryPolicy = new RetryPolicy(10 * 1000, 1, 1.0F);
    private Object tag;
    /**
     * Volatile because cancel runs on the caller's thread while the network thread reads the flag.
     */
    private volatile boolean canceled;

    protected Request(int method, String url, Response.ResponseListener<T> listener,
                      Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract T parseResponse(byte[] data) throws Exception;

    /**
     * Package-private so that only the queue delivers; a null listener makes delivery a no-op.
     */
    void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
