/*
 * Scrolls a stopped WheelView back by its remainder to the item it started in, for example from
 * 120 to 100 with an itemHeight of 50. It then selects that item plus the wheel's offset.
 */
package com.syrania.battery.view;

/**
 * 滑动到原来位置
 */
final class ScrollToCurrentTask implements Runnable {
	final ScrollStopChecker checker;
	final int offsetY;
	final int index;

	ScrollToCurrentTask(ScrollStopChecker checker, int offsetY, int index) {
		this.checker = checker;
		this.offsetY = offsetY;
		this.index = index;
	}

	@Override public final void run() {
		checker.wheelView.smoothScrollTo(0, checker.wheelView.initialY - offsetY);
		checker.wheelView.selectedIndex = index + checker.wheelView.offset;
		checker.wheelView.onSelectedCallBack();
	}
}
