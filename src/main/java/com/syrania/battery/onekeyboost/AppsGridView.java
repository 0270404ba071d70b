/*
 * Lays out app icons in rows of six. setDataList splits the entities into groups, hands them to an
 * AppLineAdapter and adds one AppsLineView per group, replacing any earlier rows. Animation begins
 * at row 0: each row gets a LineAnimTask that holds this grid and its index, and the stored
 * callback runs when showLineAnim is reached with an index at or past the row count.
 * findViewByPosition maps a flat index back to a row icon, and translateAndDisappear slides the
 * whole grid up by one row's height.
 */
package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrania.battery.AppLog;
import com.syrania.battery.entity.PackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 要杀进程的app layout
 */
public class AppsGridView extends LinearLayout {
    private static final String TAG = "AppsGridView";
    public static final int COLUMN = 6;
    private AppLineAdapter adapter = new AppLineAdapter();
    private Runnable inflatedFinsh;

    public AppsGridView(Context context) {
        this(context, null);
    }

    public AppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<PackageInfoEntity> dataList, Runnable runInflatedFinsh) {
        inflatedFinsh = runInflatedFinsh;
        List<AppLineAdapter.PackageGroup> groups = new ArrayList<>();
        AppLineAdapter.PackageGroup group = new AppLineAdapter.PackageGroup();
        for (PackageInfoEntity entity : dataList) {
            // A group fills to COLUMN before a new one starts: 14 entries give rows of 6, 6 and 2,
            // and an empty list gives no rows at all.
            boolean full = group.packages.size() >= COLUMN;
            if (!full) {
                group.packages.add(entity);
            } else {
                groups.add(group);
                group = new AppLineAdapter.PackageGroup();
                group.packages.add(entity);
            }
        }
        if (!group.packages.isEmpty()) {
            groups.add(group);
        }
        adapter.setItems(groups);
        removeAllViews();
        addAllViews();
    }

    public void addAllViews() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter must create AppsLineView instances, since each row is cast to that type.
            AppsLineView line = (AppsLineView) adapter.createView(i);
            addView(line);
        }
        showLineAnim(0);
    }

    //显示每行的动画
    final void showLineAnim(int line) {
        AppLog.log(TAG, "showLineAnim... line: %d, childCount: %d", line, getChildCount());
        if (line < getChildCount()) {
            AppsLineView lineView = (AppsLineView) getChildAt(line);
            lineView.showAnimation(new LineAnimTask(this, line));
        } else {
            // An empty grid therefore runs the callback at once, before setDataList returns.
            if (inflatedFinsh != null) {
                inflatedFinsh.run();
            }
        }
    }

    public ImageView findViewByPosition(int position) {
        int line = position / COLUMN;
        int index = position - (line * COLUMN);
        AppsLineView lineView = (AppsLineView) getChildAt(line);
        return lineView == null ? null : lineView.getChildView(index);
    }

    //第一个消失并且tranlationY往上
    public void translateAndDisappear(Runnable runnable) {
        // With no rows, nothing animates and the runnable is never passed on.
        View child = getChildAt(0);
        if (child != null) {
            int height = child.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(TRANSLATION_Y, -height));
            animator.setDuration(200);
            animator.setStartDelay(100);
            animator.addListener(new GridHideListener(this, runnable));
            animator.start();
        }
    }
}
