/*
 * Keeps a running vertical scroll offset on the apps fragment by adding up each scroll delta, then
 * passes the total on so the fragment can update its shadow.
 */
package com.syrania.battery.home;

import android.support.v7.widget.RecyclerView;

final class AppsScrollListener extends RecyclerView.OnScrollListener {
    final AppsTabFragment fragment;
    AppsScrollListener(AppsTabFragment appsTabFragment) {
        fragment = appsTabFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.scrollY += dy;
        fragment.updateShadowVisibility(fragment.scrollY);
    }
}
