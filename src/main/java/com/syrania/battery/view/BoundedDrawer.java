/*
 * Base for drawers that paint inside a rectangle. setBounds stores the rectangle and then calls
 * the onBoundsChanged hook, so subclasses can size their content from getWidth and getHeight,
 * which both read that rectangle.
 */
package com.syrania.battery.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public abstract class BoundedDrawer {

  protected View view;
  private Rect bounds;

  protected abstract void drawContent(Canvas canvas);

  protected void onBoundsChanged() {
    // do nothing
  }

  public final int getWidth() {
    return bounds.width();
  }

  public final int getHeight() {
    return bounds.height();
  }
  public BoundedDrawer(View view) {
    bounds = new Rect();
    this.view = view;
  }
  public final void setBounds(int left, int top, int right, int bottom) {
    bounds.set(left, top, right, bottom);
    onBoundsChanged();
  }
}
