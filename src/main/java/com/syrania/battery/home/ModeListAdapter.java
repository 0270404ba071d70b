/*
 * RecyclerView adapter that lists battery modes, with an icon, name, description and check box on
 * each row. The list is exposed through getModes, and refresh passes the adapter to a ModeLoadTask
 * on a background thread. The battery mode manager is fetched once, at construction. Tapping a
 * row's check box calls selectMode, which makes that mode the only checked one, sets and applies
 * it through the manager and redraws every row. Tapping anywhere else on the row goes to the
 * ModeItemClickListener.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;

import java.util.ArrayList;
import java.util.List;

public final class ModeListAdapter extends RecyclerView.Adapter {
    /**
     * Receives row clicks and may be null; while it is null, check-box taps do nothing.
     */
    ModeItemClickListener listener;
    /**
     * Backing list, handed out by reference through getModes and read directly by getItemCount and
     * onBindViewHolder.
     */
    List<BatteryModeEntity> modes = new ArrayList<>();
    private Context context;
    BatteryModeManager modeManager;

    /**
     * Caches the four child views of mode_item_layout so that binding does not have to look them
     * up again.
     */
    public final class ModeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView title;
        TextView desc;
        public ModeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.radio_bt);
            icon = (ImageView) view.findViewById(R.id.icon_iv);
            title = (TextView) view.findViewById(R.id.title_tv);
            desc = (TextView) view.findViewById(R.id.desc_tv);
        }
    }

    public interface ModeItemClickListener {
        void onItemClicked(ModeViewHolder holder, int position);
    }

    // Checks the mode at the given position, unchecks all others and applies the checked one.
    static void selectMode(ModeListAdapter adapter, int position) {
        // The match is by identity against modes.get(position), so position must be in range
        // whenever the list is non-empty. For example, with three modes and position 1, the second
        // entry is checked and applied and the other two are cleared.
        if (!adapter.modes.isEmpty()) {
            for (BatteryModeEntity batteryModeEntity : adapter.modes) {
                if (batteryModeEntity == adapter.modes.get(position)) {
                    batteryModeEntity.isChecked = true;
                    adapter.modeManager.setBatteryMode(batteryModeEntity);
                    // Applies whatever the manager returns after the set call, not the loop's
                    // entity directly.
                    adapter.modeManager.getBatteryMode().apply();
                    continue;
                }
                batteryModeEntity.isChecked = false;
            }
        }
        // Runs even when the list is empty, because the checked flag of any row may have changed.
        adapter.notifyDataSetChanged();
    }

    public ModeListAdapter(Context context) {
        this.context = context;
        // The manager is looked up by key and cast; selectMode relies on it being non-null.
        modeManager = (BatteryModeManager) ManagerFactory.getManager("battery_mode_mgr");
    }

    public final void setListener(ModeItemClickListener modeItemClickListener) {
        listener = modeItemClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the application context with a null root, so the layout root's own layout_
        // attributes are not applied.
        View view = LayoutInflater.from(BatteryApp.getContext()).inflate(R.layout.mode_item_layout, null);
        return new ModeViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.modes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ModeViewHolder) {
            ModeViewHolder modeViewHolder = (ModeViewHolder) viewHolder;
            BatteryModeEntity batteryModeEntity = this.modes.get(position);
            modeViewHolder.title.setText(batteryModeEntity.name);
            // A resourceId of -1 marks a mode with no icon of its own, and such a mode gets the
            // custom icon instead.
            if (batteryModeEntity.resourceId != -1) {
                modeViewHolder.icon.setImageResource(batteryModeEntity.resourceId);
            } else {
                modeViewHolder.icon.setImageResource(R.mipmap.custom_ic);
            }
            // A null description falls back to the default custom-mode text.
            if (batteryModeEntity.description != null) {
                modeViewHolder.desc.setText(batteryModeEntity.description);
            } else {
                modeViewHolder.desc.setText(context.getResources().getString(R.string.def_mode_custom_desc));
            }
            modeViewHolder.checkBox.setChecked(batteryModeEntity.isChecked);
            // Fresh listeners are attached on every bind and capture the position as it is at this
            // bind.
            modeViewHolder.checkBox.setOnClickListener(new ItemCheckClickListener(this, position));
            modeViewHolder.itemView.setOnClickListener(new ItemClickListener(this, modeViewHolder, position));
        }
    }

    public final List<BatteryModeEntity> getModes() {
        return modes;
    }

    public final void refresh() {
        // Loading happens off the main thread, so this returns before the list has been updated.
        AppExecutors.runOnBackground(new ModeLoadTask(this));
    }

}
