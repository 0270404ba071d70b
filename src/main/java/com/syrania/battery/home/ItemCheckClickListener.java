/*
 * Checkbox click handler for one mode row that selects that row's mode through
 * ModeListAdapter.selectMode.
 */
package com.syrania.battery.home;

import android.view.View;

final class ItemCheckClickListener implements View.OnClickListener {
    final ModeListAdapter adapter;
    final int position;

    ItemCheckClickListener(ModeListAdapter modeListAdapter, int position) {
        adapter = modeListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The tap is ignored while the adapter has no listener set.
        if (adapter.listener != null) {
            ModeListAdapter.selectMode(adapter, position);
        }
    }
}
