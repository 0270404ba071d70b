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
        // Only VISIBLE (0), INVISIBLE (4) and GONE (8) are handled; other values do nothing. The
        // view changes only when its state differs.
        switch (visibility) {
        case 0: {
            if (view.getVisibility() == 8 || view.getVisibility() == 4) {
                view.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 4:
            if (view.getVisibility() == 8 || view.getVisibility() == 0) {
                view.setVisibility(View.INVISIBLE);
            }
            break;

        case 8:
            if (view.getVisibility() == 0 || view.getVisibility() == 4) {
                view.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
}
