package com.syrania.battery.home;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.db.BatteryModeTable;

/**
 * 线程做的事情：从数据库中查询modes,填充到adapter并且通知改变。
 */
final class ModeLoadTask implements Runnable {
    final ModeListAdapter adapter;

    ModeLoadTask(ModeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Runs off the main thread. The list is swapped here, and the adapter is notified only on
        // the main thread.
        adapter.modes = BatteryModeTable.getInstance().queryAll();
        AppExecutors.runOnMainThread(new ModeNotifyTask(this));
    }
}
