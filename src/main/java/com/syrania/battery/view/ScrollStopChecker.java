/*
 * Runs against a WheelView after scrolling. When two position samples match, it snaps to the
 * nearest item and reports it; otherwise it records the position and checks again after newCheck.
 */
package com.syrania.battery.view;

/**
 * 滑动停止监听
 */
final class ScrollStopChecker implements Runnable {
	final WheelView wheelView;

	ScrollStopChecker(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override public final void run() {
		int scrollY = wheelView.getScrollY();
		if (wheelView.initialY - scrollY == 0) {//执行滚动完成时的代码
			int remainder = wheelView.initialY % wheelView.itemHeight;
			int divided = wheelView.initialY / wheelView.itemHeight;
			if (remainder == 0) {
				wheelView.selectedIndex = divided + wheelView.offset;
				wheelView.onSelectedCallBack();
			} else {
				// With an itemHeight of 50 and a position of 130, the remainder 30 exceeds 25, so
				// the wheel moves on to 150. At a position of 120 it moves back to 100.
				if (remainder > wheelView.itemHeight / 2) {
					wheelView.post(new ScrollToNextTask(this, remainder, divided));
				} else {
					wheelView.post(new ScrollToCurrentTask(this, remainder, divided));
				}
			}
		} else {
			wheelView.initialY = wheelView.getScrollY();
			wheelView.postDelayed(wheelView.scrollerTask, wheelView.newCheck);
		}
	}
}
