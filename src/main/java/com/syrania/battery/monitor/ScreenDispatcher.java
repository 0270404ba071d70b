/*
 * Turns screen off and screen on broadcasts into ScreenListener callbacks that take no arguments.
 * User present is only logged, and null intents or other actions do nothing.
 */
package com.syrania.battery.monitor;

import android.content.Intent;

import com.syrania.battery.AppLog;

public class ScreenDispatcher extends ListenerDispatcher {
    private static final String LOG_TAG = ScreenDispatcher.class.getSimpleName();

    @Override
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                AppLog.log(LOG_TAG, "action screen off...");
                if (!mStatusChangeListeners.isEmpty()) {
                    // Each listener here must implement ScreenListener, or this cast throws
                    // ClassCastException.
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((ScreenListener) listener).onScreenOff();
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                AppLog.log(LOG_TAG, "action screen on...");
                if (!mStatusChangeListeners.isEmpty()) {
                    for (StatusListener listener : mStatusChangeListeners) {
                        ((ScreenListener) listener).onScreenOn();
                    }
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // No listener is called for user present, though the receiver still refreshes the
                // ad config for it.
                AppLog.log(LOG_TAG, "action screen user present...");
            }
        }
    }
}
