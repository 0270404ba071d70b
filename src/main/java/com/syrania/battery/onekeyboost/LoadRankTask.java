/*
 * Fetches the battery rank manager's package list, shuffles it in place, stores it on the
 * activity, then posts AddAppIconsTask. That task shows only the first six entries, so the shuffle
 * picks which apps appear.
 */
package com.syrania.battery.onekeyboost;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.manager.BatteryRankManager;
import com.syrania.battery.manager.ManagerFactory;

import java.util.Collections;
import java.util.List;

final class LoadRankTask implements Runnable {

    final ShortcutBoostActivity activity;

    LoadRankTask(ShortcutBoostActivity activity) {
        this.activity = activity;
    }

    public final void run() {

        List<PackageInfoEntity> packageList = ((BatteryRankManager) ManagerFactory.getManager("battery_rank_mgr")).getPackageList();
        Collections.shuffle(packageList);
        activity.packageList = packageList;
        AppExecutors.runOnMainThread(new AddAppIconsTask(this));
    }
}
