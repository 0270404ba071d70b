/*
 * Row click handler that passes the clicked holder and its bound position on to the adapter's
 * listener.
 */
package com.syrania.battery.home;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ModeListAdapter adapter;
    final ModeListAdapter.ModeViewHolder holder;
    final int position;

    ItemClickListener(ModeListAdapter modeListAdapter, ModeListAdapter.ModeViewHolder modeViewHolder, int position) {
        adapter = modeListAdapter;
        holder = modeViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener is not null-checked here, so setListener must be called before a row is
        // clicked.
        adapter.listener.onItemClicked(holder, position);
    }
}
