package com.syrania.battery.home;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.syrania.battery.entity.PackageInfoEntity;

/**
 * Stop icon of an app row: kills the app's background processes and drops its row from the list.
 */
final class StopAppClickListener implements View.OnClickListener {
    final AppUsageAdapter adapter;
    final PackageInfoEntity entity;

    StopAppClickListener(AppUsageAdapter appUsageAdapter, PackageInfoEntity packageInfoEntity) {
        adapter = appUsageAdapter;
        entity = packageInfoEntity;
    }

    @Override
    public final void onClick(View view) {
        ActivityManager activityManager = (ActivityManager) adapter.context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(entity.getPackageName());
        adapter.removeItem(entity);
    }
}
