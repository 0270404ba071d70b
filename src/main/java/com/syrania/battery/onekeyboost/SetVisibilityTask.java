/*
 * Applies one of VISIBLE, INVISIBLE or GONE to a view; postSetVisibility builds this task and
 * hands it to AppExecutors.runOnMainThread, so callers ask for the change instead of touching the
 * view themselves.
 */
package com.syrania.battery.onekeyboost;

import android.view.View;

final class SetVisibilityTask implements Runnable {

    final ShortcutBoostActivity activity;
    final int visibility;
    final View view;

    SetVisibilityTask(ShortcutBoostActivity activity, int visibility, View view) {
        this.activity = activity;
        this.visibility = visibility;
        this.view = view;
    }

    public final void run() {
        // Only VISIBLE, INVISIBLE and GONE are handled; other values do nothing. The view changes
        // only when its state differs.
        switch (visibility) {
        case View.VISIBLE: {
            // Coming from GONE, the view takes layout space again; coming from INVISIBLE, it
            // already had that space and is simply drawn again.
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            break;
        }
        case View.INVISIBLE:
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
            break;

        case View.GONE:
            if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
}
