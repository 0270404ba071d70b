package com.syrania.battery.chargescreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.battery.R;
import com.syrania.battery.util.DensityUtils;

/**
 * The "slide to unlock" hint of the charging screen. A bright band sweeps across the grey text, one
 * step per fillColor call, and starts again from the left after the last step.
 */
public class BatterySlideView extends View {

    static final int STEP_COUNT = 20;

    private String text;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the bright band, 0 to STEP_COUNT - 1.
     */
    private int step;

    public BatterySlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = context.getString(R.string.csp_slide_unlock);
        paint.setTextSize(DensityUtils.dpToPx(context, 16));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Moves the band one step. Called from a timer thread, so the redraw is posted.
     */
    public void fillColor() {
        step = (step + 1) % STEP_COUNT;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) paint.measureText(text) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) (metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float center = width * step / (STEP_COUNT - 1);
        float band = width / 4;
        paint.setShader(new LinearGradient(center - band, 0, center + band, 0,
                new int[] {Color.GRAY, Color.WHITE, Color.GRAY}, null, Shader.TileMode.CLAMP));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (getHeight() - metrics.descent - metrics.ascent) / 2;
        canvas.drawText(text, width / 2, baseline, paint);
    }
}
