/*
 * Dialog with a title, a wheel of strings and two buttons. initContent finds the views and gives
 * each button a listener that runs the matching optional callback and then dismisses the dialog.
 * setItems, setTitle and getSelectedItem use the views found there, so they work only after
 * initContent has run.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.view.ModeSelectDialog;
import com.syrania.battery.view.WheelView;

import java.util.List;

/**
 * 滚轮选择对话框。
 */
public final class WheelPickerDialog extends ModeSelectDialog {


    private WheelView wheel;
    private TextView titleTv;
    private TextView negativeTv;
    private TextView positiveTv;
    /**
     * Package-visible so the button click listeners can read them at click time; a null listener
     * only dismisses.
     */
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;

    public WheelPickerDialog(Context context) {
        super(context);
    }

    @Override
    public final void initContent(View contentView) {
        wheel = (WheelView) contentView.findViewById(R.id.main_wv);
        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        negativeTv = (TextView) contentView.findViewById(R.id.negative_tv);
        negativeTv.setOnClickListener(new NegativeClickListener(this));
        positiveTv = (TextView) contentView.findViewById(R.id.positive_tv);
        positiveTv.setOnClickListener(new PositiveClickListener(this));
    }

    public final void setItems(List<String> items) {
        // A null or empty list is ignored and leaves the wheel's earlier items in place.
        if (items != null && !items.isEmpty()) {
            wheel.setItems(items);
        }
    }

    public final void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public final String getSelectedItem() {
        return wheel.getSelectedItem();
    }

    public final void setTitle(String title) {
        titleTv.setText(title);
    }
}
