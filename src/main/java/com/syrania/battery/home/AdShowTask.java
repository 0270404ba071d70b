/*
 * Puts an already loaded ad view into the home activity's dialog container. HomeAdListener posts
 * it to the main thread. After asking the activity to inflate its ad views, it goes on only if the
 * ad stub exists, then swaps the view in, wires the close button to the activity and marks the ad
 * as shown.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.R;

final class AdShowTask implements Runnable {
    final HomeAdListener listener;
    final View view;
    AdShowTask(HomeAdListener homeAdListener, View adView) {
        listener = homeAdListener;
        view = adView;
    }

    @Override
    public final void run() {
        listener.activity.inflateAdViews();
        if (listener.activity.adStubView != null) {
            // Any exception in these steps is swallowed, so adShown stays false if an earlier step
            // throws.
            try {
                listener.activity.dialogContainer.removeAllViews();
                listener.activity.dialogContainer.addView(view);
                view.findViewById(R.id.admob_dialog_ad_close).setOnClickListener(listener.activity);
                listener.activity.adStubView.setVisibility(View.VISIBLE);
                listener.activity.dialogContainer.setVisibility(View.VISIBLE);
                listener.activity.nativeAdLayout.setVisibility(View.INVISIBLE);
                listener.activity.adShown = true;
            } catch (Throwable th) {
            }
        }
    }
}
