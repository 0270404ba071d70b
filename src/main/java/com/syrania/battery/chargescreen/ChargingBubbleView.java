/*
 * Keeps the state of each bubble in four parallel arrays indexed 0 to 7 and draws each visible
 * bubble as a filled circle in one shared colour. getScaleProperty and getAlphaProperty return
 * ObjectAnimator property names that resolve to the numbered scale and alpha setters.
 * getSetCoordinateMethod and getSetAlphaMethod return the coordinate and alpha setters as Method
 * objects. Each setter stores its value and invalidates, so every animation frame causes a redraw.
 * setBatteryLevel changes the colour of all bubbles at once.
 */
package com.syrania.battery.chargescreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syrania.battery.util.DensityUtils;

import java.lang.reflect.Method;

/**
 * Draws up to eight rising bubbles. Each bubble index has its own position, scale and alpha, set
 * through its own public setters, so BubbleAnimationController can drive every index with
 * ObjectAnimator property names and reflected methods.
 */
public class ChargingBubbleView extends View {

    private static final int BUBBLE_COUNT = 8;

    /**
     * All four arrays start at zero, so a bubble stays hidden until both its scale and its alpha
     * have been set above zero.
     */
    private float[] bubbleX = new float[BUBBLE_COUNT];
    private float[] bubbleY = new float[BUBBLE_COUNT];
    private float[] bubbleScale = new float[BUBBLE_COUNT];
    private float[] bubbleAlpha = new float[BUBBLE_COUNT];

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius at scale 1.
     */
    private float maxRadius;
    /**
     * It starts as the same green that setBatteryLevel uses for 81 and above, so the bubbles have
     * a colour before the first level arrives.
     */
    private int bubbleColor = Color.parseColor("#4caf50");

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxRadius = DensityUtils.dpToPx(context, 12);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Bubbles take the battery fill colour: red below 21, yellow below 81, else green.
     */
    public void setBatteryLevel(int level) {
        // For example, level 20 gives red, 21 and 80 give yellow, and 81 gives green.
        if (level < 21) {
            bubbleColor = Color.parseColor("#f44336");
        } else if (level < 81) {
            bubbleColor = Color.parseColor("#ffc107");
        } else {
            bubbleColor = Color.parseColor("#4caf50");
        }
        // This uses invalidate, not postInvalidate, so callers must be on the UI thread.
        invalidate();
    }

    /**
     * The public void setBubbleCoordinate&lt;index&gt;(float x, float y) of one bubble.
     */
    public Method getSetCoordinateMethod(int index) {
        try {
            // getMethod finds only public methods. Indexes 0 to 7 match a setter below. Any other
            // index finds no method and ends in IllegalArgumentException.
            return getClass().getMethod("setBubbleCoordinate" + index, float.class, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The public void setBubbleAlpha&lt;index&gt;(float alpha) of one bubble.
     */
    public Method getSetAlphaMethod(int index) {
        try {
            return getClass().getMethod("setBubbleAlpha" + index, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * ObjectAnimator capitalises this name and prefixes "set", so index 3 gives bubbleScale3,
     * which calls setBubbleScale3. An index above 7 names no setter.
     */
    public String getScaleProperty(int index) {
        return "bubbleScale" + index;
    }

    public String getAlphaProperty(int index) {
        return "bubbleAlpha" + index;
    }

    /**
     * This is the shared body of the numbered setters, each of which passes a literal index from 0
     * to 7.
     */
    private void setCoordinate(int index, float x, float y) {
        bubbleX[index] = x;
        bubbleY[index] = y;
        invalidate();
    }

    private void setScale(int index, float scale) {
        bubbleScale[index] = scale;
        invalidate();
    }

    /**
     * It shares the name prefix of the public setters, but it is private and takes two arguments,
     * so the lookup in getSetAlphaMethod never returns it.
     */
    private void setBubbleAlpha(int index, float alpha) {
        bubbleAlpha[index] = alpha;
        invalidate();
    }

    /**
     * The reflection and property lookups need one public setter per index. A new bubble needs a
     * larger BUBBLE_COUNT and one new setter of each kind.
     */
    public void setBubbleCoordinate0(float x, float y) { setCoordinate(0, x, y); }
    public void setBubbleCoordinate1(float x, float y) { setCoordinate(1, x, y); }
    public void setBubbleCoordinate2(float x, float y) { setCoordinate(2, x, y); }
    public void setBubbleCoordinate3(float x, float y) { setCoordinate(3, x, y); }
    public void setBubbleCoordinate4(float x, float y) { setCoordinate(4, x, y); }
    public void setBubbleCoordinate5(float x, float y) { setCoordinate(5, x, y); }
    public void setBubbleCoordinate6(float x, float y) { setCoordinate(6, x, y); }
    public void setBubbleCoordinate7(float x, float y) { setCoordinate(7, x, y); }

    public void setBubbleScale0(float scale) { setScale(0, scale); }
    public void setBubbleScale1(float scale) { setScale(1, scale); }
    public void setBubbleScale2(float scale) { setScale(2, scale); }
    public void setBubbleScale3(float scale) { setScale(3, scale); }
    public void setBubbleScale4(float scale) { setScale(4, scale); }
    public void setBubbleScale5(float scale) { setScale(5, scale); }
    public void setBubbleScale6(float scale) { setScale(6, scale); }
    public void setBubbleScale7(float scale) { setScale(7, scale); }

    public void setBubbleAlpha0(float alpha) { setBubbleAlpha(0, alpha); }
    public void setBubbleAlpha1(float alpha) { setBubbleAlpha(1, alpha); }
    public void setBubbleAlpha2(float alpha) { setBubbleAlpha(2, alpha); }
    public void setBubbleAlpha3(float alpha) { setBubbleAlpha(3, alpha); }
    public void setBubbleAlpha4(float alpha) { setBubbleAlpha(4, alpha); }
    public void setBubbleAlpha5(float alpha) { setBubbleAlpha(5, alpha); }
    public void setBubbleAlpha6(float alpha) { setBubbleAlpha(6, alpha); }
    public void setBubbleAlpha7(float alpha) { setBubbleAlpha(7, alpha); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            // A bubble with no size or no opacity is not drawn.
            if (bubbleScale[i] > 0 && bubbleAlpha[i] > 0) {
                // setColor resets the paint alpha to the colour's own, so it must run before
                // setAlpha for every bubble.
                paint.setColor(bubbleColor);
                // Alpha above 1 is clamped to full opacity. For example, alpha 0.5 gives (int)
                // 127.5 = 127.
                paint.setAlpha((int) (255 * Math.min(1f, bubbleAlpha[i])));
                // The radius scales from maxRadius, so 12dp at scale 0.5 draws a 6dp circle.
                canvas.drawCircle(bubbleX[i], bubbleY[i], maxRadius * bubbleScale[i], paint);
            }
        }
    }
}
