package com.syrania.battery.onekeyboost;

final class LineAnimTask implements Runnable {

    final AppsGridView gridView;
    final int position;

    LineAnimTask(AppsGridView appsgridview, int i) {
        gridView = appsgridview;
        position = i;
    }

    /**
     * Passes the next index, position + 1, to showLineAnim.
     */
    public final void run() {
        gridView.showLineAnim(position + 1);
    }
}
