/*
 * Shares one lazily created OkHttp client across the app and issues asynchronous GET requests
 * through it. Responses and failures go to the caller's callback on OkHttp's worker threads.
 */
package com.syrania.battery.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class NetworkClient
{
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static NetworkClient instance;
    /**
     * A connect waits up to 15 s, and reads and writes up to 20 s each; a call that runs past one
     * of these fails through the callback's onFailure.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).build();

    private NetworkClient()
    {
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized NetworkClient getInstance()
    {
        if (instance == null)
            instance = new NetworkClient();
        return instance;
    }

    public final void enqueueRequest(final String url, final Callback callback)
    {
        final Request request = new Request.Builder().url(url).build();
        this.client.newCall(request).enqueue(callback);
    }
}
