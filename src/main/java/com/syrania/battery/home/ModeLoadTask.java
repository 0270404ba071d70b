package com.syrania.battery.home;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.entity.BatteryModeEntity;

import java.util.List;

/**
 * 线程做的事情：从数据库中查询modes,填充到adapter并且通知改变。
 */
final class ModeLoadTask implements Runnable {
    final ModeListAdapter adapter;
    List<BatteryModeEntity> modes;

    ModeLoadTask(ModeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Runs off the main thread. The list is only read here; it is swapped into the adapter and
        // notified on the main thread.
        modes = BatteryModeTable.getInstance().queryAll();
        AppExecutors.runOnMainThread(new ModeNotifyTask(this));
    }
}
