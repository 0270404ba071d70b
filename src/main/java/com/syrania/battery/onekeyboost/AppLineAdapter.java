/*
 * Keeps a list of package groups and builds one row view for each group. setItems replaces the
 * list's contents, getCount reports its size, and createView inflates a row and fills it with the
 * packages of the group at the given index.
 */
package com.syrania.battery.onekeyboost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.PackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

public final class AppLineAdapter {

    private List<PackageGroup> items;
    private Context context;
    public AppLineAdapter() {
        items = new ArrayList<PackageGroup>();
        context = BatteryApp.getContext();
    }

    /**
     * Clears the list and copies into it, so later changes to the caller's list don't show here; a
     * null argument makes addAll throw.
     */
    public final void setItems(List<PackageGroup> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public final int getCount() {
        return items.size();
    }

    public final View createView(int index) {
        // The row is inflated with no parent, and the root of app_line_layout must be an
        // AppsLineView or the cast throws.
        AppsLineView lineView = (AppsLineView) LayoutInflater.from(context).inflate(R.layout.app_line_layout, null);
        lineView.inflateViews(items.get(index).packages);
        return lineView;
    }

    static final class PackageGroup {

        public List<PackageInfoEntity> packages = new ArrayList<PackageInfoEntity>();
    }
}
