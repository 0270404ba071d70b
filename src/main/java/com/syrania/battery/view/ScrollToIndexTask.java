/*
 * Smoothly scrolls the WheelView to position index times itemHeight. No offset is added here.
 */
package com.syrania.battery.view;

/**
 * 初始化index
 */
final class ScrollToIndexTask implements Runnable {
	final WheelView wheelView;
	final int index;

	ScrollToIndexTask(WheelView wheelView, int index) {
		this.wheelView = wheelView;
		this.index = index;
	}

	@Override
	public final void run() {
		wheelView.smoothScrollTo(0, index * wheelView.itemHeight);
	}
}
