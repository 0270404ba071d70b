/*
 * Draws one settings row with an icon, a title, a checkbox and an optional divider. The
 * constructor reads the mode_item styleable attributes into fields, and onFinishInflate inflates
 * the row layout into this view and applies them. The setters and getChecked use the inner views,
 * so they work only after inflation.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.R;

/**
 * custom mode item checked view
 */
public class CustomModeItemCheckedView extends RelativeLayout {
    private TextView mTitleTv;
    private ImageView mIconIv;
    private CheckBox mCheckbox;
    private TextView mDividerLine;
    private int mIcon;
    private String mTitle;
    private boolean mIsDivider;
    /**
     * The context is kept so onFinishInflate can inflate the row layout with it.
     */
    private Context mContext;

    public CustomModeItemCheckedView(Context context) {
        this(context, null);
    }

    public CustomModeItemCheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Without the icon attribute, mIcon stays 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mode_item);
        if (ta.hasValue(R.styleable.mode_item_modeItemIcon)) {
            // The voltage_ic fallback is used only when the attribute is present but does not
            // resolve to a resource.
            mIcon = ta.getResourceId(R.styleable.mode_item_modeItemIcon, R.mipmap.voltage_ic);
        }
        if (ta.hasValue(R.styleable.mode_item_modeItemTitle)) {
            mTitle = ta.getString(R.styleable.mode_item_modeItemTitle);
        }
        if (ta.hasValue(R.styleable.mode_item_modeItemDivider)) {
            mIsDivider = ta.getBoolean(R.styleable.mode_item_modeItemDivider, false);
        }
        // Recycling returns the TypedArray to the framework; the values are already copied into
        // fields.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // Inflating with this as root puts the row's children inside this layout, and view is this
        // same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_mode_item_checked_layout,this);
        mTitleTv = view.findViewById(R.id.title_tv);
        mIconIv = view.findViewById(R.id.icon_iv);
        mCheckbox = view.findViewById(R.id.rank_checkbox);
        mDividerLine = view.findViewById(R.id.divider_line);
        // The divider shows only when the attribute was true; otherwise it is GONE and takes no
        // space.
        mDividerLine.setVisibility(mIsDivider ? VISIBLE : GONE);

        mIconIv.setImageResource(mIcon);
        mTitleTv.setText(mTitle);
    }

    public void setIcon(int icon) {
        mIconIv.setImageResource(icon);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setChecked(boolean checked) {
        mCheckbox.setChecked(checked);
    }

    /**
     * Reads the live checkbox state, which the mode form copies into its entity when saving.
     */
    public boolean getChecked() {
        return mCheckbox.isChecked();
    }

    public void setDividerLine(boolean visible) {
        mDividerLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
