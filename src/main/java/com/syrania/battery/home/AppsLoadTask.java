/*
 * Loads the apps adapter's rank data on whatever thread runs this task, then posts AppsLoadDone to
 * the main thread so that the view changes happen there.
 */
package com.syrania.battery.home;

import com.syrania.battery.AppExecutors;

final class AppsLoadTask implements Runnable {
    final AppsTabFragment fragment;
    final boolean filterSystem;
    AppsLoadTask(AppsTabFragment appsTabFragment, boolean filterSystem) {
        fragment = appsTabFragment;
        this.filterSystem = filterSystem;
    }

    @Override
    public final void run() {
        fragment.appsAdapter.loadRankData();
        AppExecutors.runOnMainThread(new AppsLoadDone(this));
    }
}
