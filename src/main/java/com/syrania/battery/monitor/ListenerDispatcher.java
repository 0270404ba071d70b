/*
 * Base for the dispatchers: holds the listener list that subclasses walk in handleIntent, in
 * insertion order.
 */
package com.syrania.battery.monitor;

import android.content.Intent;

import com.syrania.battery.AppLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerDispatcher {
    private static final String LOG_TAG = ListenerDispatcher.class.getSimpleName();
    /**
     * Package-visible so that subclasses can iterate it. Duplicates are kept, so a listener added
     * twice is called twice.
     */
    List<StatusListener> mStatusChangeListeners = new ArrayList<>();

    public abstract void handleIntent(Intent intent);

    public final void addListener(StatusListener listener) {
        if (listener != null) {
            mStatusChangeListeners.add(listener);
            AppLog.log(LOG_TAG, "mStatusChangeListeners:" + mStatusChangeListeners.size());
        }
    }

    public final void removeListener(StatusListener listener) {
        if (listener != null) {
            // Removes only the first equal entry; null is ignored on both add and remove.
            mStatusChangeListeners.remove(listener);
            AppLog.log(LOG_TAG, "mStatusChangeListeners:" + mStatusChangeListeners.size());
        }
    }
}
