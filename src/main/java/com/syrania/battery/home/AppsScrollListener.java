package com.syrania.battery.home;

import android.support.v7.widget.RecyclerView;

final class AppsScrollListener extends RecyclerView.OnScrollListener {
    final AppsTabFragment fragment;
    AppsScrollListener(AppsTabFragment appsTabFragment) {
        fragment = appsTabFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Accumulates vertical deltas into a running offset: scrolling down 30 then up 10 leaves
        // scrollY at 20.
        fragment.scrollY += i2;
        fragment.updateShadowVisibility(fragment.scrollY);
    }
}
