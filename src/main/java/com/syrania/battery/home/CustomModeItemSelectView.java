/*
 * Draws one settings row with an icon, a title, a value text and an optional divider, built the
 * same way as the checked row. Its attributes are read in the constructor and applied in
 * onFinishInflate. setValueText writes the value text and needs inflation to have run, because
 * mValueTv is null until then.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.R;

/**
 * custom mode item select view
 */
public class CustomModeItemSelectView extends RelativeLayout {
    private TextView mValueTv;
    private TextView mTitleTv;
    private ImageView mIconIv;
    private TextView mDividerLine;
    private int mIcon;
    private String mTitle;
    private boolean mIsDivider;
    /**
     * Kept for inflating the row layout in onFinishInflate.
     */
    private Context mContext;

    public CustomModeItemSelectView(Context context) {
        this(context, null);
    }

    public CustomModeItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // A missing icon leaves mIcon at 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mode_item);
        if (ta.hasValue(R.styleable.mode_item_modeItemIcon)) {
            // The fallback icon applies only when the attribute exists but cannot be resolved to a
            // resource.
            mIcon = ta.getResourceId(R.styleable.mode_item_modeItemIcon, R.mipmap.voltage_ic);
        }
        if (ta.hasValue(R.styleable.mode_item_modeItemTitle)) {
            mTitle = ta.getString(R.styleable.mode_item_modeItemTitle);
        }
        if (ta.hasValue(R.styleable.mode_item_modeItemDivider)) {
            mIsDivider = ta.getBoolean(R.styleable.mode_item_modeItemDivider, false);
        }
        // Recycled once the three attribute values have been copied into fields.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // The layout is inflated into this view, so the returned view is this row itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.custom_mode_item_select_layout, this);
        mIconIv = inflate.findViewById(R.id.icon_iv);
        mTitleTv = inflate.findViewById(R.id.title_tv);
        mValueTv = inflate.findViewById(R.id.value_tv);
        mDividerLine = inflate.findViewById(R.id.divider_line);
        // The divider is GONE unless the attribute set it true.
        mDividerLine.setVisibility(mIsDivider ? VISIBLE : GONE);

        mIconIv.setImageResource(mIcon);
        mTitleTv.setText(mTitle);
    }

    /**
     * The mode form calls this both for initial values and for picker choices; it only changes the
     * text shown.
     */
    public void setValueText(String valueText) {
        mValueTv.setText(valueText);
    }

    public void setIcon(int icon) {
        mIconIv.setImageResource(icon);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setDividerLine(boolean visible) {
        mDividerLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
