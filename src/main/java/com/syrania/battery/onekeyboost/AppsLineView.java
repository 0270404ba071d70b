/*
 * One row of up to six icon slots, taken from the inflated layout. inflateViews fills slots from
 * the row's entities, hides the empty ones and shrinks the filled ones to zero scale;
 * showAnimation then grows each visible slot back one after another. inflatedCount marks which
 * slot's animator is flagged as the last.
 */
package com.syrania.battery.onekeyboost;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrania.battery.AppLog;
import com.syrania.battery.R;
import com.syrania.battery.entity.PackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 要杀进程的app layout的一行
 */
public class AppsLineView extends LinearLayout {
    private static final String TAG = "AppsLineView";
    private List<ImageView> imageViews = new ArrayList<>();
    private int inflatedCount;

    public AppsLineView(Context context) {
        super(context);
    }

    public AppsLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Slots are added in layout order, and their six match AppsGridView.COLUMN, so a flat
        // index maps straight to a slot.
        imageViews.add((ImageView) findViewById(R.id.op_line_1));
        imageViews.add((ImageView) findViewById(R.id.op_line_2));
        imageViews.add((ImageView) findViewById(R.id.op_line_3));
        imageViews.add((ImageView) findViewById(R.id.op_line_4));
        imageViews.add((ImageView) findViewById(R.id.op_line_5));
        imageViews.add((ImageView) findViewById(R.id.op_line_6));
    }

    public void inflateViews(List<PackageInfoEntity> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i < imageViews.size()) {
                    PackageInfoEntity entity = dataList.get(i);
                    imageViews.get(i).setImageDrawable(entity.getIcon());
                    // The count is never reset, so it keeps growing if the same row is filled
                    // again.
                    inflatedCount++;
                }
            }
            for (ImageView imageView : imageViews) {
                if (imageView.getDrawable() == null) {
                    imageView.setVisibility(INVISIBLE);
                } else {
                    // Filled slots start at zero scale so that showAnimation can grow them from
                    // nothing.
                    imageView.setScaleX(0);
                    imageView.setScaleY(0);
                }
            }
        }
    }

    public ImageView getChildView(int index) {
        return index < imageViews.size() ? imageViews.get(index) : null;
    }

    public void showAnimation(final Runnable runnable) {
        int ms = 0;
        for (int i = 0; i < imageViews.size(); i++) {
            final ImageView imageView = imageViews.get(i);
            // Only slot inflatedCount - 1 gets end true; with zero icons, no slot does.
            boolean end = i == inflatedCount - 1;
            if (imageView.getVisibility() == VISIBLE) {
                AppLog.log(TAG, "showAnimation...count: %d", i);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, SCALE_X, 0, 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, SCALE_Y, 0, 1);
                scaleX.setDuration(167);
                scaleY.setDuration(167);
                scaleX.setStartDelay(ms);
                scaleY.setStartDelay(ms);
                // The delay grows only for visible slots: four icons start at 0, 67, 134 and 201
                // ms, and the last one finishes at 368 ms.
                ms += 67;
                // Only the X animator carries the listener, so each slot passes the end flag and
                // the runnable exactly once.
                scaleX.addListener(new ConditionalRunListener(this, end, runnable));

                scaleX.start();
                scaleY.start();
            }
        }
    }
}
