/*
 * Apps tab of the home pager, listing app usage in a RecyclerView. initUI reads the saved
 * system-app filter flag, applies it to the checkbox, and starts AppsLoadTask on AppExecutors with
 * that flag. The filter listener, scroll listener and load task all get this fragment, so they can
 * reach its package-visible fields. A shadow under the checkbox bar is shown only while the list
 * is scrolled away from the top.
 */
package com.syrania.battery.home;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.R;
import com.syrania.battery.util.DensityUtils;
import com.syrania.battery.view.CommonToolbar;

public class AppsTabFragment extends BaseTabFragment {

    CheckBox         filterCheckBox;
    AppUsageAdapter  appsAdapter;
    ProgressBar      loadingProgress;
    /**
     * Last known scroll offset, package-visible so helpers in this package can reach it; it starts
     * at 0, which keeps the shadow hidden.
     */
    int              scrollY;
    private RecyclerView recyclerView;
    private View         shadowView;

    /**
     * The toolbar argument is not used; the fragment only records the host activity, which the
     * adapter and layout manager need as their Context.
     */
    public static BaseTabFragment newTab(CommonToolbar toolbar , BaseTabActivity activity) {
        AppsTabFragment fragment = new AppsTabFragment();
        fragment.setHostActivity(activity);
        return fragment;
    }

    @Override public void initUI(View rootView) {
        // The preference defaults to false, so on first run system apps are not filtered and the
        // checkbox starts unchecked.
        boolean filterSystem = PrefUtils.get("key_filter_sys_apps",
                false);
        filterCheckBox = (CheckBox) rootView.findViewById(R.id.rank_checkbox);
        filterCheckBox.setChecked(filterSystem);
        filterCheckBox.setOnCheckedChangeListener(new SysAppsFilterListener(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.addOnScrollListener(new AppsScrollListener(this));
        shadowView = rootView.findViewById(R.id.cb_shadow);
        appsAdapter = new AppUsageAdapter(hostActivity);
        recyclerView.setAdapter(appsAdapter);
        recyclerView.addItemDecoration(new TopOffsetDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        loadingProgress = (ProgressBar) rootView.findViewById(R.id.apps_loading_progress);
        AppExecutors.execute(new AppsLoadTask(this, filterSystem));
    }

    @Override public void onResume() {
        super.onResume();
        // Re-applies the stored offset on resume so the shadow matches the list's position.
        updateShadowVisibility(scrollY);
    }

    @Override public int layoutResourceId() {
        return R.layout.apps_tab_layout;
    }

    final void updateShadowVisibility(int scrollY) {
        // Any positive offset shows the shadow; 0 or below hides it with INVISIBLE, so the view
        // keeps its space and the layout does not shift.
        if (scrollY > 0) shadowView.setVisibility(View.VISIBLE);
        else shadowView.setVisibility(View.INVISIBLE);
    }

    public final class TopOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override public final void getItemOffsets(Rect outRect, View view,
                                                   RecyclerView parent,
                                                   RecyclerView.State state) {
            // Every item gets the same 8dp gap above it and none at the sides or bottom; dpToPx
            // converts it to pixels for the current screen density.
            outRect.set(0 , DensityUtils.dpToPx(BatteryApp.getContext() , 8.0F) , 0 , 0);
        }
    }
}
