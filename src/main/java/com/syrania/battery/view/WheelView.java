package com.syrania.battery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrania.battery.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。
 * Shows offset blank rows above and below the items, so every item can stop in the middle band.
 * After a touch ends, ScrollStopChecker waits for the scroll to settle and snaps to the nearest row.
 */
public class WheelView extends ScrollView {
    private static final int COLOR_SELECTED = Color.BLACK;
    private static final int COLOR_NORMAL = Color.GRAY;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();

    /**
     * Blank rows above and below the items; displayItemCount rows are visible.
     */
    int offset = 1;
    private int displayItemCount = offset * 2 + 1;
    /**
     * Index into the padded item list, so the first real item is at offset.
     */
    int selectedIndex = offset;
    int initialY;
    int itemHeight;
    Runnable scrollerTask;
    int newCheck = 50;
    int viewWidth;
    Paint paint;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        scrollerTask = new ScrollStopChecker(this);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0F));
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createItemView(item));
        }
        selectedIndex = offset;
        scrollTo(0, 0);
        onSelectedCallBack();
        requestLayout();
    }

    /**
     * The selected item, or null before setItems.
     */
    public String getSelectedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    private TextView createItemView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(getContext(), 12.0F);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(item);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel is always displayItemCount rows high.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        setBackgroundDrawable(new SelectedAreaDrawable(this));
    }

    /**
     * Top and bottom y of the middle band, where the selected item stops.
     */
    int[] obtainSelectedAreaBorder() {
        return new int[]{itemHeight * offset, itemHeight * (offset + 1)};
    }

    /**
     * Colours the selected item apart from the others.
     */
    void onSelectedCallBack() {
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, newCheck);
        }
        return super.onTouchEvent(ev);
    }
}
