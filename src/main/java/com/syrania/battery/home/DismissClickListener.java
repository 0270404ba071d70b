/*
 * Click handler for a slide-menu row: it runs the row's action first and then asks the home
 * activity to refresh its drawer tip.
 */
package com.syrania.battery.home;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SlideMenuFragment.MenuAdapter owner;
    final SlideMenuItem item;
    DismissClickListener(SlideMenuFragment.MenuAdapter menuAdapter, SlideMenuItem slideMenuItem) {
        owner = menuAdapter;
        item = slideMenuItem;
    }

    @Override
    public final void onClick(View view) {
        item.action.run();
        // The refresh is skipped when the fragment is detached or is hosted by some other activity
        // type.
        if (owner.fragment.getActivity() != null && (owner.fragment.getActivity() instanceof HomeTabActivity)) {
            ((HomeTabActivity) owner.fragment.getActivity()).refreshDrawerTip();
        }
    }
}
