/*
 * Runs each added request on a fixed pool of two daemon threads. The worker fetches the URL with
 * retries, parses the bytes through the request, then posts the result or error to the main
 * looper. A synchronized set tracks each request from add until delivery so cancelAll can find it
 * by tag. The cancel flag is checked before fetching, between retries and again on the main thread
 * before delivery.
 */
package com.valvilio.adsdk.network.base;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on two background threads and delivers their results on the main thread.
 */
public class RequestQueue {

    /**
     * Entries leave the set only in perform, either when a request is already cancelled at its
     * start or inside the main-thread post.
     */
    private final Set<Request<?>> currentRequests = Collections.synchronizedSet(new HashSet<Request<?>>());

    /**
     * Two threads cap concurrent fetches at two, and further requests wait in the executor's
     * queue. Daemon threads do not keep the process from exiting.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "adsdk-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Request<T> add(final Request<T> request) {
        currentRequests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /**
     * Cancels every queued or running request with this tag; none of them delivers a result.
     */
    public void cancelAll(Object tag) {
        // Iterating a synchronizedSet must hold its lock, or a concurrent add or remove could
        // throw ConcurrentModificationException.
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                // tag must be non-null; requests whose own tag is null never match.
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            currentRequests.remove(request);
            return;
        }
        T result = null;
        RequestError error = null;
        try {
            result = request.parseResponse(fetch(request));
        } catch (Exception e) {
            // An exception that is already a RequestError passes through, so ImageRequest's
            // message survives; any other exception is wrapped.
            error = e instanceof RequestError ? (RequestError) e : new RequestError(e);
        }
        final T response = result;
        final RequestError requestError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentRequests.remove(request);
                // Checked again here because cancelAll may run after the fetch finished but before
                // this post executes.
                if (request.isCanceled()) {
                    return;
                }
                if (requestError == null) {
                    request.deliverResponse(response);
                } else {
                    request.deliverError(requestError);
                }
            }
        });
    }

    private byte[] fetch(Request<?> request) throws IOException {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return fetchOnce(request, policy.getCurrentTimeout());
            } catch (IOException e) {
                // Only IOException is retried, including the non-2xx answers that fetchOnce turns
                // into one; a cancelled request stops retrying at once.
                if (request.isCanceled() || !policy.retry()) {
                    throw e;
                }
            }
        }
    }

    private byte[] fetchOnce(Request<?> request, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (request.getMethod() == Request.Method.GET) {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            // For example, a 404 becomes an IOException and so is retried like a network failure.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
