/*
 * Section header view with a title and an optional arrow icon. The constructor reads both from XML
 * attributes, and onFinishInflate inflates the header layout into this view and applies them to
 * the child views.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.R;

public class BatteryItemTitleView extends RelativeLayout {
    private Context   mContext;
    private String    mTitle;
    private boolean   mArrowShow;
    private TextView  mTitleTv;
    private ImageView mArrowIv;


    public BatteryItemTitleView(Context context) {
        this(context , null);
    }

    public BatteryItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The app name is the fallback title, used when the itemTitle attribute is not set.
        mTitle = mContext.getResources().getString(R.string.app_name);
        TypedArray ta = mContext.obtainStyledAttributes(attrs ,
                R.styleable.battery_item_title);
        if (ta.hasValue(R.styleable.battery_item_title_itemTitle)) {
            mTitle = ta.getString(R.styleable.battery_item_title_itemTitle);
        }
        // The arrow shows unless itemTitleArrow is explicitly false.
        mArrowShow = ta.getBoolean(R.styleable.battery_item_title_itemTitleArrow , true);
        ta.recycle();
    }


    /**
     * The child views exist only after this inflate, which is why callers such as
     * BatteryDetailsActivity look up arrow_icon only after the layout has finished loading.
     */
    @Override protected void onFinishInflate() {
        LayoutInflater.from(mContext)
                      .inflate(R.layout.battery_tab_item_title_view , this);
        initUI();
    }

    private void initUI() {
        mArrowIv = findViewById(R.id.arrow_icon);
        mArrowIv.setVisibility(mArrowShow ? VISIBLE : GONE);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText(mTitle);
    }
}
