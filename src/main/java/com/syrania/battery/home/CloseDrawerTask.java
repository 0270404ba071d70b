package com.syrania.battery.home;

final class CloseDrawerTask implements Runnable {
    final HomeTabActivity activity;
    CloseDrawerTask(HomeTabActivity homeTabActivity) {
        activity = homeTabActivity;
    }

    @Override
    public final void run() {
        // 8388611 is Gravity.START, which closes the drawer on the start side.
        activity.drawerLayout.closeDrawer(8388611);
    }
}
