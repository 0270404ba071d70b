/*
 * Dialog click handler that passes its fragment to CustomModeFragment.deleteModeIfExists whatever
 * button index it gets, so it belongs on the confirming button only.
 */
package com.syrania.battery.home;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CustomModeFragment fragment;
    DeleteConfirmListener(CustomModeFragment customModeFragment) {
        fragment = customModeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming the dialog deletes the mode being edited.
        CustomModeFragment.deleteModeIfExists(fragment);
    }
}
