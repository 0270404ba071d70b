/*
 * Shows one row per app battery-usage entry, with icon, name, a progress bar, a two-decimal
 * percent and a stop button. loadRankData reads the ranked package list from the battery rank
 * manager and builds a second list through InstalledApps.filterNonSystemApps. setFilterSystemApps
 * points items at one of the two lists without copying it, and removeItem drops an entry from both
 * lists so the choice of list does not bring it back.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.manager.BatteryRankManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.util.InstalledApps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 电量使用List的Adapter
 *
 */
public final class AppUsageAdapter extends RecyclerView.Adapter {
    Context context;

    public AppUsageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.app_item_layout, null);
        return new AppViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AppViewHolder) {
            AppViewHolder item = (AppViewHolder) viewHolder;
            // position indexes items, the same list getItemCount measures, so both follow
            // whichever list setFilterSystemApps picked.
            PackageInfoEntity entity = items.get(position);
            item.icon.setImageDrawable(entity.getIcon());
            item.name.setText(entity.getAppName());
            // The bar takes the percent truncated while the text keeps two decimals: 37.86 sets
            // the bar to 37 and shows 37.86%. Locale.ENGLISH keeps the decimal separator a dot on
            // every device locale.
            item.progress.setProgress((int) entity.getPercent());
            item.cpuPercent.setText(String.format(Locale.ENGLISH, "%.2f", entity.getPercent()) + "%");
            // A new listener on each bind holds this row's entity and the adapter, so a recycled
            // holder acts on the app it now shows.
            item.stopIcon.setOnClickListener(new StopAppClickListener(this, entity));
        }
    }

    @Override
    public final int getItemCount() {
        // items stays null until setFilterSystemApps picks a list, so the list shows nothing before
        // then.
        return items != null ? items.size() : 0;
    }

    private List<PackageInfoEntity> usageList = new ArrayList<PackageInfoEntity>();
    private List<PackageInfoEntity> filteredUsageList = new ArrayList<PackageInfoEntity>();
    /**
     * Holds a reference to usageList or filteredUsageList, not a copy, so removals from those
     * lists show up here directly.
     */
    private List<PackageInfoEntity> items;

    /**
     * Must run before setFilterSystemApps. filteredUsageList holds the rank list after
     * filterNonSystemApps.
     */
    public final void loadRankData() {
        BatteryRankManager rankManager = (BatteryRankManager) ManagerFactory.getManager("battery_rank_mgr");
        usageList = rankManager.getPackageList();
        // A null package list throws here instead of being passed to the filter.
        if (usageList == null) {
            throw new NullPointerException();
        } else {
            filteredUsageList = InstalledApps.filterNonSystemApps(usageList);
        }
    }

    public final void setFilterSystemApps(boolean filterSystem) {
        if (filterSystem) {
            // Switching only swaps the reference, then redraws every row.
            items = filteredUsageList;
        } else {
            items = usageList;
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the app from both lists, so the row stays gone whichever list is shown.
     */
    final void removeItem(PackageInfoEntity entity) {
        // List.remove matches by equals and drops only the first match in each list.
        usageList.remove(entity);
        filteredUsageList.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, so binding a recycled row does not search the view tree
     * again.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ProgressBar progress;
        ImageView stopIcon;
        TextView cpuPercent;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon_iv);
            name = (TextView) itemView.findViewById(R.id.app_name_tv);
            progress = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            stopIcon = (ImageView) itemView.findViewById(R.id.stop_icon);
            cpuPercent = (TextView) itemView.findViewById(R.id.cpu_percent_tv);
        }
    }
}
