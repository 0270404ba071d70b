/*
 * Main-thread completion step for AppsLoadTask: applies the chosen system-app filter to the
 * freshly loaded adapter, hides the progress indicator and reveals the filter checkbox.
 */
package com.syrania.battery.home;

import android.view.View;

final class AppsLoadDone implements Runnable {
    final AppsLoadTask task;
    AppsLoadDone(AppsLoadTask appsLoadTask) {
        task = appsLoadTask;
    }

    @Override
    public final void run() {
        task.fragment.appsAdapter.setFilterSystemApps(task.filterSystem);
        task.fragment.loadingProgress.setVisibility(View.INVISIBLE);
        task.fragment.filterCheckBox.setVisibility(View.VISIBLE);
    }
}
