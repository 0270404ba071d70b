package com.valvilio.adsdk.inner.callback;

import android.os.Message;

/**
 * Receives the messages of a {@link com.valvilio.adsdk.core.HandlerUtil.MessageHandler} on the
 * main thread.
 */
public interface AdCallback {
    void handleMessage(Message msg);
}
