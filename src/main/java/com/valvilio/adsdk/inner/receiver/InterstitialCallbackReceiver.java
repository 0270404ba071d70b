/*
 * Maps an integer type extra on each received broadcast to a listener call: the click type
 * notifies the Ad.ClickListener, and the close type notifies an InterstitialListener.
 */
package com.valvilio.adsdk.inner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvilio.adsdk.inner.model.Ad;
import com.valvilio.adsdk.listener.BaseListener;
import com.valvilio.adsdk.listener.InterstitialListener;

/**
 * Turns the click and close broadcasts of the interstitial screen into listener calls.
 */
public class InterstitialCallbackReceiver extends BroadcastReceiver {

    public static final String ACTION_CALLBACK = "com.pingstart.interstitial_callback";
    public static final String EXTRA_CALLBACK_TYPE = "callback_type";
    public static final int TYPE_CLICK = 1;
    public static final int TYPE_CLOSE = 2;

    private Ad.ClickListener clickListener;
    private BaseListener listener;

    /**
     * Until this runs, both fields are null and every broadcast is ignored.
     */
    public void setListeners(Ad.ClickListener clickListener, BaseListener listener) {
        this.clickListener = clickListener;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches neither type and is ignored.
        int type = intent.getIntExtra(EXTRA_CALLBACK_TYPE, 0);
        if (type == TYPE_CLICK) {
            if (clickListener != null) {
                clickListener.onAdClick();
            }
        } else if (type == TYPE_CLOSE) {
            // A close only reaches an InterstitialListener; any other BaseListener, or null, gets
            // nothing.
            if (listener instanceof InterstitialListener) {
                ((InterstitialListener) listener).onAdClosed();
            }
        }
    }
}
