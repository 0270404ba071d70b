package com.syrania.battery.onekeyboost;

final class LineAnimTask implements Runnable {

    final AppsGridView gridView;
    final int position;

    LineAnimTask(AppsGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    /**
     * Passes the next index, position + 1, to showLineAnim.
     */
    public final void run() {
        gridView.showLineAnim(position + 1);
    }
}
