/*
 * One labelled row with an icon, a key label and a value text. The icon and label come from XML
 * attributes in the constructor; onFinishInflate inflates the row layout and binds them, and
 * callers then change the value through setValueText.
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

public class BatteryItemView extends RelativeLayout {

    private Context   mContext;
    private String    mContent;
    private int       mIcon;
    private TextView  mKeyTv;
    private ImageView mIconIv;
    private TextView  mValueTv;


    public BatteryItemView(Context context) {
        this(context , null);
    }

    public BatteryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Falls back to the app name when the useTimeKey attribute is absent.
        mContent =
                mContext.getResources().getString(R.string.app_name);
        TypedArray ta = mContext.obtainStyledAttributes(attrs ,
                R.styleable.use_time_item);
        if (ta.hasValue(R.styleable.use_time_item_useTimeKey)) {
            mContent = ta.getString(R.styleable.use_time_item_useTimeKey);
        }
        // mIcon stays 0 when the attribute is absent; the wifi_ic default only applies when the
        // attribute is present but cannot be read as a resource id.
        if (ta.hasValue(R.styleable.use_time_item_useTimeKeyIcon)) {
            mIcon = ta.getResourceId(R.styleable.use_time_item_useTimeKeyIcon , R.mipmap.wifi_ic);
        }
        ta.recycle();

    }

    /**
     * The setters below depend on the child views found in initUI here, so they work only after
     * inflation has finished.
     */
    @Override protected void onFinishInflate() {
        LayoutInflater.from(mContext).inflate(R.layout.battery_tab_item_view,
                this);
        initUI();
    }


    private void initUI() {
        mIconIv = findViewById(R.id.icon_iv);
        mIconIv.setImageResource(mIcon);
        mKeyTv = findViewById(R.id.key_tv);
        mKeyTv.setText(mContent);
        mValueTv = findViewById(R.id.value_tv);
    }

    public void setIcon(int iconResourceId) {
        mIconIv.setImageResource(iconResourceId);
    }

    public void setKeyText(String text){
        mKeyTv.setText(text);
    }

    public void setValueText(String text){
        mValueTv.setText(text);
    }
}
