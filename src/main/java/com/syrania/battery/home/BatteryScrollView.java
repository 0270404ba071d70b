/*
 * ScrollView that reports its vertical scroll offset to one optional listener each time the scroll
 * position changes.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页 scrollview
 */

public class BatteryScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	public BatteryScrollView(Context context) {
		super(context);
	}

	public BatteryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Only the new top offset t is passed on; the horizontal offset and the previous values are
	 * dropped, and nothing is reported while no listener is set.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}
}
