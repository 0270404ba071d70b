/*
 * Draws a spinning stroked arc, centred in the bounds given through BoundedDrawer, whose length
 * grows and then shrinks as it turns. Size and stroke width come from dimension resources, and the
 * colour starts white until setColor changes it. Each drawContent call advances the stored angle
 * by four degrees.
 */
package com.syrania.battery.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.syrania.battery.R;

public final class ArcLoadingDrawer extends BoundedDrawer {

  private int size;
  private Rect arcRect;
  private Paint paint;
  private int angle;
  private Resources resources;

  @Override
  protected void onBoundsChanged() {
    super.onBoundsChanged();
    int width = getWidth();
    int height = getHeight();
    // The square side only ever shrinks to fit the width, and the height is not checked. A later,
    // wider bound does not restore the original size.
    if (size > width) {
      size = width;
    }
    int left = (width - size) / 2;
    int top = (height - size) / 2;
    arcRect.set(left, top, left + size, top + size);
  }

  public final void setColor(int color) {
    paint.setColor(color);
  }

  @Override
  protected final void drawContent(Canvas canvas) {
    float centreX = arcRect.centerX();
    float centreY = arcRect.centerY();
    canvas.rotate(angle, centreX, centreY);
    // The sweep rises over the first half turn and falls back over the second: angle 90 gives 180,
    // 180 gives 360, 270 gives 180, and 360 gives 0.
    int sweepAngle = angle > 180 ? 360 - (angle - 180) * 2 : angle * 2;
    canvas.drawArc(new RectF(arcRect.left, arcRect.top, arcRect.right, arcRect.bottom), angle, sweepAngle, false, paint);
    angle += 4;
    if (angle > 360) {
      angle = 0;
    }
    canvas.restore();
  }
  ArcLoadingDrawer(View loadingView) {
    super(loadingView);
    resources = loadingView.getResources();
    size = resources.getDimensionPixelSize(R.dimen.loading_size);
    arcRect = new Rect();
    int strokeWidth = resources.getDimensionPixelSize(R.dimen.loading_stroke);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(resources.getColor(R.color.white));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
  }
}
