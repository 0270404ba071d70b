/*
 * Finishes a stopped WheelView scroll by moving forward to the next item boundary, for example
 * from 130 to 150 with an itemHeight of 50. It then selects the item one past the one it started
 * in.
 */
package com.syrania.battery.view;

/**
 * 滑动到下一个
 */
final class ScrollToNextTask implements Runnable {
	final ScrollStopChecker checker;
	final int offsetY;
	final int index;

	ScrollToNextTask(ScrollStopChecker checker, int offsetY, int index) {
		this.checker = checker;
		this.offsetY = offsetY;
		this.index = index;
	}

	@Override public final void run() {
		checker.wheelView.smoothScrollTo(0, checker.wheelView.initialY - offsetY + checker.wheelView.itemHeight);
		checker.wheelView.selectedIndex = index + checker.wheelView.offset + 1;
		checker.wheelView.onSelectedCallBack();
	}
}
