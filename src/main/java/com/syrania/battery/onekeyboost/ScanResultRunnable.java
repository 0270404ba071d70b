package com.syrania.battery.onekeyboost;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.entity.PackageInfoEntity;

import java.util.List;

final class ScanResultRunnable implements Runnable {
    final OneKeyBoostActivity activity;

    ScanResultRunnable(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The package query and killing the background apps run on the calling thread. Only the UI
        // update goes to the main thread.
        final List<PackageInfoEntity> list = activity.rankManager.getPackageList();
        activity.monitorManager.killBackgroundApps();
        AppExecutors.runOnMainThread(new ScanResultUpdater(this, list));
    }
}
