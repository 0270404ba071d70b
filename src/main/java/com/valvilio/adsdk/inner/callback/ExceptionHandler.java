/*
 * Callbacks for reporting a caught exception, with or without a tag, or an error.
 */
package com.valvilio.adsdk.inner.callback;

public interface ExceptionHandler {
    void handleException(Exception exception, String tag);

    void handleException(Exception exception);

    void handleError(Error error);
}
