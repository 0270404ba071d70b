package com.syrania.battery.home;

/**
 * 从ModeLoadTask中回到UI线程做的事情：通知adapter改变。
 */
final class ModeNotifyTask implements Runnable {
    final ModeLoadTask task;

    ModeNotifyTask(ModeLoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public final void run() {
        // Runs on the main thread, where the adapter's list may change and RecyclerView change
        // notifications must be made.
        task.adapter.modes = task.modes;
        task.adapter.notifyDataSetChanged();
    }
}
