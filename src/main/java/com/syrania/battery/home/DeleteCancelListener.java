/*
 * Dialog click handler that writes one info line under CustomModeFragment's tag, whichever button
 * it is attached to.
 */
package com.syrania.battery.home;

import android.content.DialogInterface;

import com.syrania.battery.AppLog;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final CustomModeFragment fragment;
    DeleteCancelListener(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling only logs; the mode is left untouched.
        AppLog.info(CustomModeFragment.TAG, "nothing");
    }
}
