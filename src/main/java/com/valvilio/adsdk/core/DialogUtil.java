/*
 * Builds a cancelable dialog whose only content is a spinner, and shows a dialog unless it is
 * already on screen.
 */
package com.valvilio.adsdk.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress dialog shown while an ad click is being handled.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static AlertDialog createDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(true)
                .create();
    }

    public static void showDialog(Dialog dialog) {
        // Guarded so that repeated calls on one dialog do not call show again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
