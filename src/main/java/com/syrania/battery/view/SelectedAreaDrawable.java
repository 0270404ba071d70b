/*
 * Drawable that marks the WheelView's selected row with two horizontal lines, placed at the y
 * values from obtainSelectedAreaBorder and drawn with the wheel's paint.
 */
package com.syrania.battery.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class SelectedAreaDrawable extends Drawable {
	final WheelView wheelView;

	@Override
	public final void draw(Canvas canvas) {
		// The lines span the middle two thirds of the width: for a viewWidth of 600, they run from
		// x 100 to x 500.
		canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.obtainSelectedAreaBorder()[0], wheelView.viewWidth * 5 / 6, wheelView.obtainSelectedAreaBorder()[0], wheelView.paint);
		canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.obtainSelectedAreaBorder()[1], wheelView.viewWidth * 5 / 6, wheelView.obtainSelectedAreaBorder()[1], wheelView.paint);
	}

	/**
	 * Alpha and colour filter calls have no effect here.
	 */
	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
	SelectedAreaDrawable(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}
}
