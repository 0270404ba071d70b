/*
 * Lazily created singleton that receives exceptions raised inside the SDK: it prints the stack
 * trace only when PrefsStore reports debug mode, then passes the exception to LogUtil under the
 * caller's tag, while Error objects are ignored.
 */
package com.valvilio.adsdk.error;

import android.text.TextUtils;

import com.valvilio.adsdk.core.LogUtil;
import com.valvilio.adsdk.inner.callback.ExceptionHandler;
import com.valvilio.adsdk.prefs.PrefsStore;

public class ErrorReporter implements ExceptionHandler {

    private static final String DEFAULT_TAG = "tag_default";

    private static ErrorReporter INSTANCE;

    private ErrorReporter() {
    }

    public static synchronized ErrorReporter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ErrorReporter();
        }
        return INSTANCE;
    }

    @Override
    public void handleException(Exception exception, String tag) {
        if (PrefsStore.isDebugEnabled()) {
            exception.printStackTrace();
        }
        // A null or empty tag is logged under DEFAULT_TAG.
        LogUtil.logException(exception, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
    }

    @Override
    public void handleException(Exception exception) {
        handleException(exception, "");
    }

    @Override
    public void handleError(Error error) {
        //do nothing
    }
}
