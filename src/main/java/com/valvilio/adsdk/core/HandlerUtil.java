package com.valvilio.adsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvilio.adsdk.inner.callback.AdCallback;

import java.lang.ref.WeakReference;

public final class HandlerUtil {

    private HandlerUtil() {
    }

    /**
     * A main-looper handler that passes its messages on to an AdCallback. The callback is held
     * weakly, so a pending message does not keep its owner alive.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<AdCallback> callbackRef;

        public MessageHandler(AdCallback callback) {
            super(Looper.getMainLooper());
            callbackRef = new WeakReference<AdCallback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            AdCallback callback = callbackRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
