/*
 * Called once the grid's translate-out is done. It resumes the boost with the items still left,
 * target minus count: target 7 and count 3 resume with 4.
 */
package com.syrania.battery.onekeyboost;

final class ItemRemoveFollowupRunnable implements Runnable { // gridview translate complete
    final ItemRemoveListener parent;

    ItemRemoveFollowupRunnable(ItemRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        OneKeyBoostActivity.startRemainBoost(parent.activity, parent.target - parent.count);
    }
}
