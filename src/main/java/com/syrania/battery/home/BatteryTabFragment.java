/*
 * First home tab, a scrolling column of cards: header, ad, smart charging, use time and battery
 * status. initUI finds each card, calls its onCreate, and subscribes to the scroll view; onDestroy
 * calls each card's onDestory. The host activity's tool shadow is shown only while this tab is
 * current and scrolled below the top.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.view.CommonToolbar;

public class BatteryTabFragment extends BaseTabFragment
		implements BatteryScrollView.OnScrollListener {

	private static final String	LOG_TAG	= BatteryTabFragment.class.getSimpleName();

	private HomeHeaderView			headerView;// 头部
	private HomeAdView				adView;// 广告
	private HomeSmartChargingView	smartChargingView;// 智能充电
	private HomeUseTimeView			useTimeView;// 续航时间
	private HomeBatteryStatusView	batteryStatusView;// 电池状态
	private BatteryScrollView		scrollView;



	/**
	 * The toolbar argument is not used; only the host activity is kept.
	 */
	public static BaseTabFragment newTab(CommonToolbar toolbar, BaseTabActivity activity) {
		BatteryTabFragment fragment = new BatteryTabFragment();
		fragment.setHostActivity(activity);
		return fragment;
	}

	@Override
	public void onMenuClick(final View menuView, int id) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs once per fragment instance because BaseTabFragment caches the root view, so each card's
	 * onCreate is called once.
	 */
	@Override
	public void initUI(View rootView) {
		scrollView = (BatteryScrollView) rootView.findViewById(R.id.battery_scroll_root);
		headerView = (HomeHeaderView) rootView.findViewById(R.id.header_view);
		adView = (HomeAdView) rootView.findViewById(R.id.ad_view);
		smartChargingView = (HomeSmartChargingView) rootView.findViewById(R.id.smart_charg_view);
		useTimeView = (HomeUseTimeView) rootView.findViewById(R.id.use_time_view);
		batteryStatusView = (HomeBatteryStatusView) rootView.findViewById(R.id.battery_status_view);
		headerView.onCreate();
		adView.onCreate();
		smartChargingView.onCreate();
		useTimeView.onCreate();
		batteryStatusView.onCreate();
		scrollView.setOnScrollListener(this);

	}

	@Override
	public int layoutResourceId() {
		return R.layout.battery_tab_layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The card fields are set only in initUI, which has not run if the fragment is destroyed
		// before the UI was built.
		if (headerView == null) {
			return;
		}
		headerView.onDestory();
		adView.onDestory();
		smartChargingView.onDestory();
		useTimeView.onDestory();
		batteryStatusView.onDestory();
	}

	/**
	 * When the tab comes back into view the shadow follows its current scroll offset; scrollView
	 * is null if selection happens before initUI has run.
	 */
	@Override
	protected final void onTabSelected() {
		super.onTabSelected();
		if (scrollView != null) {
			updateToolShadow(scrollView.getScrollY());
		}
	}

	/**
	 * The tool shadow belongs to the host activity and is shared by all tabs, so it is hidden when
	 * leaving this tab; otherwise it could stay visible on a tab that does not manage it.
	 */
	@Override
	protected final void onTabDeselected() {
		super.onTabDeselected();
		updateToolShadow(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		updateToolShadow(0);
	}

	@Override
	public void onScroll(int scrollY) {
		updateToolShadow(scrollY);
	}

	/**
	 * Positive offsets show the shadow and zero hides it with INVISIBLE, so the layout does not
	 * shift. Nothing is done when there is no host or the host layout has no tool shadow.
	 */
	private void updateToolShadow(int scrollY) {
		BaseTabActivity activity = getHostActivity();
		if (activity == null) return;

		View toolShadow = activity.getToolShadow();
		if (toolShadow == null) return;
		if (scrollY > 0) {
			toolShadow.setVisibility(View.VISIBLE);
		} else {
			toolShadow.setVisibility(View.INVISIBLE);
		}
	}
}
