/*
 * Main-thread step of the scan. It sets the app count text, copies the scanned list into the
 * activity's app list and marks the apps as loaded.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.R;

import java.util.List;

final class ScanResultUpdater implements Runnable {

    final ScanResultRunnable parent;
    final List list;

    ScanResultUpdater(ScanResultRunnable parent, List source) {
        this.parent = parent;
        this.list = source;
    }

    @Override
    public final void run() {
        if (parent.activity.needBoost) {
            parent.activity.appsText.setText(parent.activity.getString(R.string.op_appnum_tips, list.size()));
        } else {
            // With no boost needed the text shows zero, but the full list is still copied below.
            parent.activity.appsText.setText(parent.activity.getString(R.string.op_appnum_tips, 0));
        }
        parent.activity.appList.clear();
        parent.activity.appList.addAll(list);
        // Done last, so code that checks appsLoaded, such as ResultReadyRunnable, finds appList
        // already filled.
        OneKeyBoostActivity.markAppsLoaded(parent.activity, true);
    }
}
