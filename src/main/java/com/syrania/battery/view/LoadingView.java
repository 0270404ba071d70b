package com.syrania.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.battery.R;

/**
 * Spinner view: an ArcLoadingDrawer fills the view and is redrawn every frame while shown.
 */
public class LoadingView extends View {

    private ArcLoadingDrawer drawer;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawer = new ArcLoadingDrawer(this);
        drawer.setColor(getResources().getColor(getColorId()));
    }

    /**
     * Colour resource of the arc.
     */
    protected int getColorId() {
        return R.color.white;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawer.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawer rotates the canvas and restores it when done, so the state is saved here.
        canvas.save();
        drawer.drawContent(canvas);
        invalidate();
    }
}
