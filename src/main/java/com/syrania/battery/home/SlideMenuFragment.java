/*
 * Drawer menu made of a header banner followed by rows, each row running its SlideMenuAction when
 * tapped. onViewCreated rebuilds menuItems from loadSynData and attaches a new MenuAdapter that
 * reads the same list. Type 2 entries use the header layout and type 0 entries the row layout. The
 * root view is inflated only once and kept, so later onCreateView calls return the same view.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.PackageUtils;
import com.syrania.battery.view.BaseFragment;
import com.trigtech.update.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MenuAdapter menuAdapter;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused, but onViewCreated still runs each time and rebuilds the list and the
        // adapter.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fg_slide_menu, null);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.slide_recycler_view);
        // Cleared before refilling, so a repeated onViewCreated does not duplicate rows.
        menuItems.clear();
        menuItems.addAll(loadSynData());
        LinearLayoutManager manager = new LinearLayoutManager(BatteryApp.getInstance(), LinearLayoutManager.VERTICAL, false);
        menuAdapter = new MenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setLayoutManager(manager);
    }

    private List<SlideMenuItem> menuItems = new ArrayList<>();

    public List<SlideMenuItem> loadSynData() {
        ArrayList<SlideMenuItem> items = new ArrayList<SlideMenuItem>();
        // The header entry comes first and has no icon, title or action. The rating row is added
        // only when that package is installed, so the rows after it sit at different positions on
        // different devices.
        addItem(items, 2, 0, 0, null);
        addItem(items, 0, R.mipmap.ic_slide_setting, R.string.slide_setting, new SettingsMenuAction(this));
        addItem(items, 0, R.mipmap.ic_slide_shortcut, R.string.slide_shortcut, new ShortcutClickTask(this));
        addItem(items, 0, R.mipmap.ic_slide_upgrade, R.string.slide_upgrade, new UpdateClickTask(this));
        //Only check rate app if google play store is installed
        if(PackageUtils.isPackageInstalled(BatteryApp.getInstance(), "com.android.vending")) {
            addItem(items, 0, R.mipmap.ic_slide_rating, R.string.slide_rating, new RateAppTask(this));
        }
        addItem(items, 0, R.mipmap.ic_slide_about, R.string.slide_about, new AboutClickTask(this));
        return items;
    }

    /**
     * 构造SlideMenuItem实体类并加入列表。
     */
    private void addItem(List<SlideMenuItem> data, int type, int iconRes, int titleRes, SlideMenuAction actionRunner) {
        SlideMenuItem item = new SlideMenuItem();
        item.type = type;
        // A zero resource means none: iconRes stays 0 and title stays null, which is how the
        // header entry is built.
        if (iconRes > 0) {
            item.iconRes = iconRes;
        }
        if (titleRes > 0) {
            item.title = BatteryApp.getInstance().getString(titleRes);
        }
        if (actionRunner != null) {
            item.action = actionRunner;
        }
        data.add(item);
    }

    final class MenuAdapter extends RecyclerView.Adapter {
        final SlideMenuFragment fragment = SlideMenuFragment.this;

        @Override
        public int getItemViewType(int position) {
            // Only types 0 and 2 are told apart; any other type falls back to the row layout, 0.
            if (menuItems != null) {
                switch (menuItems.get(position).type) {
                    case 0:
                        return 0;
                    case 2:
                        return 2;
                }
            }
            return 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
            SlideMenuItem item = menuItems.get(position);
            int viewType = getItemViewType(position);
            // The header binds only its banner image. Rows are filled only when the entry is type
            // 0 and the holder found an icon view.
            if (viewType == 2) {
                PackageUtils.setImageFromResource((ImageView) menuHolder.itemView.findViewById(R.id.header_banner),
                        R.mipmap.ic_slide_bg);
            }
            if (item.type == 0 && menuHolder.icon != null) {
                menuHolder.title.setText(item.title);
                menuHolder.icon.setImageResource(item.iconRes);
                if (item.action != null) {
                    // Rows with an action get a DismissClickListener holding this adapter and the
                    // item. Rows without one clear any listener a recycled holder still carries.
                    menuHolder.itemView.setOnClickListener(new DismissClickListener(this, item));
                } else {
                    menuHolder.itemView.setOnClickListener(null);
                }
                // The red tip is tied to the upgrade icon resource and shows only when
                // UpdateChecker reports a new version. Every other row hides it, again to reset
                // recycled holders.
                if (item.iconRes == R.mipmap.ic_slide_upgrade) {
                    final boolean hasNewVer = UpdateChecker.hasNewVersion();
                    menuHolder.redTip.setVisibility(hasNewVer ? View.VISIBLE : View.INVISIBLE);
                } else {
                    menuHolder.redTip.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            // getItemViewType returns only 0 or 2, so one of these two branches always inflates a
            // view.
            if (viewType == 0) {
                v = LayoutInflater.from(BatteryApp.getInstance()).inflate(R.layout.home_slide_item, null);
            } else if (viewType == 2) {
                v = LayoutInflater.from(BatteryApp.getInstance()).inflate(R.layout.drawer_head_layout, null);
            }
            return new MenuItemViewHolder(v);
        }

        @Override
        public final int getItemCount() {
            return menuItems != null ? menuItems.size() : 0;
        }

        private MenuAdapter() {
        }

    }

    private final class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView redTip;
        TextView title;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.slide_icon_iv);
            this.redTip = (ImageView) itemView.findViewById(R.id.slide_red_tip_v);
            this.title = (TextView) itemView.findViewById(R.id.slide_title_tv);
        }
    }
}
