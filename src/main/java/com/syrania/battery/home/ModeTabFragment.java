/*
 * Tab that lists battery modes and opens EditModeActivity to add or edit one. Results come back
 * two ways, through onActivityResult and through a ModeChangedEvent on the EventBus, and both read
 * the same extra_update and extra_checked flags. An update reloads the adapter, and checked
 * applies the mode manager's current battery mode. The fragment stays on the bus from onCreate
 * until onDestroy, so events also reach it while its view is not shown.
 */
package com.syrania.battery.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.event.ModeChangedEvent;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.view.CommonToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeTabFragment extends BaseTabFragment implements ModeListAdapter.ModeItemClickListener {
    public static BaseTabFragment newTab(CommonToolbar toolbar , BaseTabActivity hostActivity) {
        ModeTabFragment fg = new ModeTabFragment();
        fg.setHostActivity(hostActivity);
        return fg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected final void onTabSelected() {
        // Runs each time this tab becomes current, turning the shared toolbar's menu into this
        // tab's add button.
        getToolbar().setOptionMenuVisible(true);
        getToolbar().setOptionMenuResource(R.mipmap.add_ic);
    }

    private ModeListAdapter adapter;
    private RecyclerView recyclerView;
    private BatteryModeManager modeManager;

    @Override
    public void onMenuClick(View v, int position) {
        // Only menu position 1 starts adding: a new entity named with the add_mode string goes out
        // with extra_add set and unchecked.
        if (1 == position) {
            BatteryModeEntity modeEntity=new BatteryModeEntity(false);
            modeEntity.name=getResources().getString(R.string.add_mode);
            Intent intent = new Intent(getActivity(), EditModeActivity.class);
            intent.putExtra("extra", modeEntity);
            intent.putExtra("extra_add", true);
            intent.putExtra("extra_checked",false);
            // Add and edit both use request code 1000, and onActivityResult does not check the
            // code, so both results are handled the same way.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void initUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(BatteryApp.getInstance()));
        int modeItemDivider = (int) BatteryApp.getInstance().getResources().getDimension(R.dimen.mode_item_divider);
        recyclerView.addItemDecoration(new SpaceItemDecoration(modeItemDivider));
        adapter=new ModeListAdapter(hostActivity);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        // modeManager is read when a result or event has checked set, so initUI must have run
        // before any result comes back.
        modeManager= (BatteryModeManager) ManagerFactory.getManager("battery_mode_mgr");

    }

    @Override
    public int layoutResourceId() {
        return R.layout.mode_tab_layout;
    }

    @Override
    public void onItemClicked(ModeListAdapter.ModeViewHolder holder, int position) {
        // position indexes the adapter's current modes list; the row checkbox's state goes along
        // as extra_checked.
        BatteryModeEntity entity = adapter.getModes().get(position);
        Intent intent = new Intent(getActivity(), EditModeActivity.class);
        intent.putExtra("extra_checked",holder.checkBox.isChecked());
        intent.putExtra("extra", entity);
        startActivityForResult(intent, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModeChangedEvent modeChangedEvent) {
        // Treats the event's Intent as a result, so another screen can deliver an edit result
        // without going through startActivityForResult.
        toOnActivityResult(modeChangedEvent.getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a canceled edit changes nothing. The two flags act
        // independently: one result can reload the list and also apply the mode.
        if (resultCode == Activity.RESULT_OK) {
            boolean updateData = data.getBooleanExtra("extra_update", false);
             boolean checked = data.getBooleanExtra("extra_checked", false);
            if (updateData) {
                adapter.refresh();
            }
            if(checked){
                modeManager.getBatteryMode().apply();
            }
        }
    }
    /**
     * Same handling as onActivityResult, but with no result-code check, for results that arrive as
     * an event.
     */
    public void toOnActivityResult(Intent data) {
            boolean updateData = data.getBooleanExtra("extra_update", false);
             boolean checked = data.getBooleanExtra("extra_checked", false);
            if (updateData) {
                adapter.refresh();
            }
            if(checked){
                modeManager.getBatteryMode().apply();
            }
    }

    private final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Sets only a top offset on every item, the first included, so the list starts with a
            // gap and items are spaced evenly.
            outRect.set(0, this.spacing, 0, 0);
        }
    }
}
