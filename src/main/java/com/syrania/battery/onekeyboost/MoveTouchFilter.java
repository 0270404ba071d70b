/*
 * Touch listener that consumes move events, so the view's own touch handling never sees a move,
 * and passes every other action on.
 */
package com.syrania.battery.onekeyboost;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchFilter implements View.OnTouchListener {

    final OneKeyBoostActivity activity;

    MoveTouchFilter(OneKeyBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // consume move events, let all other events through
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
